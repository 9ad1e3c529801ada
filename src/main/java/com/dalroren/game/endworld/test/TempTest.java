/*
 * An Android ActivityTestCase whose methods have empty bodies, so the test-named ones pass without
 * checking anything.
 */
package com.dalroren.game.endworld.test;

import android.test.ActivityTestCase;

public class TempTest extends ActivityTestCase {

    public void testGetClassName() throws Exception {

    }

    public void testConvertTime() throws Exception {

    }

    public void random() throws Exception {

    }

}

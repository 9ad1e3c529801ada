/*
 * Crash reporting modes, passed through a Bundle by ordinal: DEFAULT 0, TOAST 1, DIALOG 2.
 */
package com.dalroren.game.endworld.app;

enum ReportingInteractionMode {
  DEFAULT, TOAST, DIALOG
}

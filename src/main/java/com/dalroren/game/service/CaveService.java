/*
 * HTTP service with no requests of its own; it only inherits the BaseHttpService helpers.
 */
package com.dalroren.game.service;

public class CaveService extends BaseHttpService{

	public CaveService(){
		
	}
	
}

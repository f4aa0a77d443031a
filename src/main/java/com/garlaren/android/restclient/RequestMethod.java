package com.garlaren.android.restclient;

public enum RequestMethod {
	GET
}

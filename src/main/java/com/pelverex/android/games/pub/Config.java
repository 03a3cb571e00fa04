package com.pelverex.android.games.pub;

public class Config {
	
	public static String URL_SERVER = "http://www.pubhost.example/";
	public static String URL_PUB = URL_SERVER+"pub.json";

}

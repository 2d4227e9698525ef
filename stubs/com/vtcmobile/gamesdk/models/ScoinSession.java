package com.vtcmobile.gamesdk.models;

/** Stand-in for the publisher SDK's session of a signed-in player. */
public class ScoinSession {
	public String userId;
	public String accessToken;
}

/*
 * Forwards d and e log messages to the ads package's Trace class, which it extends.
 */
package com.pelvanor.nfl.football.free.hd.sports.bowl.game.utils;

public class Trace extends com.pelvanor.nfl.football.free.hd.sports.bowl.ads.Trace {
	public static void d(String msg) {
		com.pelvanor.nfl.football.free.hd.sports.bowl.ads.Trace.d(msg);
	}
	
	public static void e(String msg) {
		com.pelvanor.nfl.football.free.hd.sports.bowl.ads.Trace.e(msg);
	}
}

package jp.co.welrovan.ad;

import java.util.List;

public class BaseHelper {
	public static final int AD_MOVIE_INIT_DIRECT = 0;

	public static final int AD_MOVIE_TYPE_Adcolony = 0;
	public static final int AD_MOVIE_TYPE_Maio = 1;
	public static final int AD_MOVIE_TYPE_Vungle = 2;
	public static final int AD_MOVIE_TYPE_Smaad = 3;

	public static final int MOVIE_PRIORITY_HIGH = 0;
	public static final int MOVIE_PRIORITY_LOW = 1;

	/**
	 * request code of the ad now playing
	 */
	protected int mMovieAdReqCode = 0;

	/**
	 * zone for a request code: zoneIds[req_code] holds "zone" or "highZone,lowZone",
	 * priority picks the part; null when the request code has no zone
	 */
	public static String getZoneIdByReqCode(List<String> zoneIds, int req_code, int priority){
		if(zoneIds == null || req_code < 0 || req_code >= zoneIds.size()){
			return null;
		}
		String[] zones = zoneIds.get(req_code).split(",");
		if(priority >= zones.length || zones[priority].trim().isEmpty()){
			return null;
		}
		return zones[priority].trim();
	}
}

/*
 * Maps store product ids to an Adjust event token and a price through three static tables: plain
 * products, side-story products and bonus stories. Each lookup method builds its list on its first
 * call, then scans it in order and returns the first entry whose product id equals the argument,
 * or null. An entry is a fixed triple of id, token and price read through public getters, while
 * the lookups and the constructor are package-private, so only code in jp.co.welrovan.game can
 * find or create entries.
 */
package jp.co.welrovan.game;

import java.util.ArrayList;
import java.util.List;

/**
 * Adjustにイベント通知するトークンを定義
 */
public class AdjustPurchaseEvent {
	/**
	 * Each list stays null until its lookup method first runs, and from then on the built list is
	 * kept in the static field.
	 */
	private static List<AdjustPurchaseEvent> list = null;
	private static List<AdjustPurchaseEvent> sideStorylist = null;
	private static List<AdjustPurchaseEvent> bonusStorylist = null;

	/**
	 * Example: the id ending in _003 matches the third entry and returns token ADJUST_TOKEN_003
	 * with price 1080; a side-story id is not in this table and gives null.
	 */
	static AdjustPurchaseEvent getPurchaseEvent(String product_id){
		if(list == null){
			list = new ArrayList<>();
			// Entries run in rising price order, from 120 up to 9800; order matters only in that
			// the first equal id wins.
			list.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_001", "ADJUST_TOKEN_001", 120));
			list.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_002", "ADJUST_TOKEN_002", 600));
			list.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_003", "ADJUST_TOKEN_003", 1080));
			list.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_004", "ADJUST_TOKEN_004", 2000));
			list.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_005", "ADJUST_TOKEN_005", 3000));
			list.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_006", "ADJUST_TOKEN_006", 4800));
			list.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_007", "ADJUST_TOKEN_007", 6800));
			list.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_008", "ADJUST_TOKEN_008", 9800));
		}

		// The scan visits at most eight entries here.
		for (AdjustPurchaseEvent e : list) {
			// The argument goes into equals, so a null product_id matches nothing and the method
			// returns null rather than throwing.
			if(e.getProductId().equals(product_id)){
				return e;
			}
		}
		// Callers must handle null for any id missing from the table.
		return null;
	}

	/**
	 * Same build-once-then-scan scheme as getPurchaseEvent over a separate list, so a plain
	 * product id gives null here.
	 */
	static AdjustPurchaseEvent getSideStoryPurchaseEvent(String product_id){
		if(sideStorylist == null){
			sideStorylist = new ArrayList<>();
			// For 3001 to 3005 each group has an _all entry at 720, twice the 360 of its _1 and _2
			// entries; groups 3006 to 3008 have only a _1 entry at 360.
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3001_1_all", "ADJUST_TOKEN_3001_1_ALL", 720));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3001_1_1", "ADJUST_TOKEN_3001_1_1", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3001_1_2", "ADJUST_TOKEN_3001_1_2", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3001_2_all", "ADJUST_TOKEN_3001_2_ALL", 720));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3001_2_1", "ADJUST_TOKEN_3001_2_1", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3001_2_2", "ADJUST_TOKEN_3001_2_2", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3001_3_all", "ADJUST_TOKEN_3001_3_ALL", 720));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3001_3_1", "ADJUST_TOKEN_3001_3_1", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3001_3_2", "ADJUST_TOKEN_3001_3_2", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3002_1_all", "ADJUST_TOKEN_3002_1_ALL", 720));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3002_1_1", "ADJUST_TOKEN_3002_1_1", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3002_1_2", "ADJUST_TOKEN_3002_1_2", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3002_2_all", "ADJUST_TOKEN_3002_2_ALL", 720));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3002_2_1", "ADJUST_TOKEN_3002_2_1", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3002_2_2", "ADJUST_TOKEN_3002_2_2", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3002_3_all", "ADJUST_TOKEN_3002_3_ALL", 720));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3002_3_1", "ADJUST_TOKEN_3002_3_1", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3002_3_2", "ADJUST_TOKEN_3002_3_2", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3003_1_all", "ADJUST_TOKEN_3003_1_ALL", 720));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3003_1_1", "ADJUST_TOKEN_3003_1_1", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3003_1_2", "ADJUST_TOKEN_3003_1_2", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3003_2_all", "ADJUST_TOKEN_3003_2_ALL", 720));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3003_2_1", "ADJUST_TOKEN_3003_2_1", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3003_2_2", "ADJUST_TOKEN_3003_2_2", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3003_3_all", "ADJUST_TOKEN_3003_3_ALL", 720));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3003_3_1", "ADJUST_TOKEN_3003_3_1", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3003_3_2", "ADJUST_TOKEN_3003_3_2", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3004_1_all", "ADJUST_TOKEN_3004_1_ALL", 720));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3004_1_1", "ADJUST_TOKEN_3004_1_1", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3004_1_2", "ADJUST_TOKEN_3004_1_2", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3004_2_all", "ADJUST_TOKEN_3004_2_ALL", 720));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3004_2_1", "ADJUST_TOKEN_3004_2_1", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3004_2_2", "ADJUST_TOKEN_3004_2_2", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3004_3_all", "ADJUST_TOKEN_3004_3_ALL", 720));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3004_3_1", "ADJUST_TOKEN_3004_3_1", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3004_3_2", "ADJUST_TOKEN_3004_3_2", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3005_1_all", "ADJUST_TOKEN_3005_1_ALL", 720));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3005_1_1", "ADJUST_TOKEN_3005_1_1", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3005_1_2", "ADJUST_TOKEN_3005_1_2", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3005_2_all", "ADJUST_TOKEN_3005_2_ALL", 720));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3005_2_1", "ADJUST_TOKEN_3005_2_1", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3005_2_2", "ADJUST_TOKEN_3005_2_2", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3005_3_all", "ADJUST_TOKEN_3005_3_ALL", 720));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3005_3_1", "ADJUST_TOKEN_3005_3_1", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3005_3_2", "ADJUST_TOKEN_3005_3_2", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3006_1_1", "ADJUST_TOKEN_3006_1_1", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3006_2_1", "ADJUST_TOKEN_3006_2_1", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3006_3_1", "ADJUST_TOKEN_3006_3_1", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3007_1_1", "ADJUST_TOKEN_3007_1_1", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3007_2_1", "ADJUST_TOKEN_3007_2_1", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3007_3_1", "ADJUST_TOKEN_3007_3_1", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3008_1_1", "ADJUST_TOKEN_3008_1_1", 360));
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3008_2_1", "ADJUST_TOKEN_3008_2_1", 360));
			// Last entry; the list holds 54 in all, 45 for groups 3001 to 3005 and 9 for groups
			// 3006 to 3008.
			sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.ninjalove_sidestory_3008_3_1", "ADJUST_TOKEN_3008_3_1", 360));
		}

		// A duplicated id added lower in the list would never be returned, since the scan stops at
		// the first match.
		for (AdjustPurchaseEvent e : sideStorylist) {
			if(e.getProductId().equals(product_id)){
				return e;
			}
		}
		return null;
	}

	static AdjustPurchaseEvent getBonusStoryPurchaseEvent(String product_id){
		// Created empty and never filled in this class, so this lookup returns null for every id.
		if(bonusStorylist == null){
			bonusStorylist = new ArrayList<>();
		}

		// The loop body never runs on the empty list, so control falls straight to return null.
		for (AdjustPurchaseEvent e : bonusStorylist) {
			if(e.getProductId().equals(product_id)){
				return e;
			}
		}
		return null;
	}

	private String productId = null;
	private String adjustToken = null;
	/**
	 * Stored as a double, so the whole-number prices above read back from getPrice as, for
	 * example, 120.0.
	 */
	private double price = 0;

	/**
	 * Package-private, so entries are created only within jp.co.welrovan.game. The fields are
	 * private with no setters, so an entry does not change after construction.
	 */
	AdjustPurchaseEvent(String product_id, String adjust_token, double pr){
		productId = product_id;
		adjustToken = adjust_token;
		price = pr;
	}

	/**
	 * Used by all three lookups as the match key.
	 */
	public String getProductId() {
		return productId;
	}

	/**
	 * Returned as stored; this class only holds the token and sends no event itself.
	 */
	public String getAdjustToken() {
		return adjustToken;
	}

	public double getPrice() {
		return price;
	}
}

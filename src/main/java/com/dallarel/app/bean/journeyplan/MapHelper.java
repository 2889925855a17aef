/*
 * Turns a category label and a display state into the relative path of the map pin image to draw
 * for it. The eleven category labels and three state codes below are the only inputs `getIcon`
 * recognises, and every path is built from one shared folder prefix. Lookup is a two-level switch,
 * first on the label and then on the state. Any label or state it does not recognise still yields
 * a usable image path rather than null or an exception.
 */
package com.dallarel.app.bean.journeyplan;

public class MapHelper {
	/**
	 * The state codes are the ints 0, 1 and 2. `getIcon` treats any other int as normal and
	 * returns the category's normal image.
	 */
	public static final int STATE_NORMAL    = 0;
	public static final int STATE_HIGHLIGHT = 1;
	public static final int STATE_SELECTED  = 2;
	
	/**
	 * These labels are compile-time constants, which lets them serve as `case` labels in
	 * `getIcon`. Turning any of them into a computed value would stop the switch from compiling.
	 * Matching is exact and case-sensitive, so a caller's label with extra spaces falls through to
	 * the default image set.
	 */
	public static final String TYPE_FOOD         = "饕餮美食";
	public static final String TYPE_HOTEL        = "酒店套餐";
	public static final String TYPE_SHOPPING     = "购物优惠";
	public static final String TYPE_TRAFFIC      = "交通接驳";
	public static final String TYPE_TRAVEL       = "出行必备";
	public static final String TYPE_LANDSCAPE    = "景点门票";
	public static final String TYPE_PLAN         = "机酒套餐";
	public static final String TYPE_RELAX        = "休闲娱乐";
	public static final String TYPE_PEOPLE       = "观光游览";
	public static final String TYPE_LOCAL_PERSON = "当地玩家";
	public static final String TYPE_MORE         = "更多";
	public static final String TYPE_SCENERY_PIN  = "单个景点";
	
	/**
	 * The prefix is relative with no leading slash, so each path resolves against whatever base
	 * the consumer loads it from. Changing it moves every pin image at once.
	 */
	public static final String ICON_PREFIX = "javascriptmap/img/";
	//饕餮美食
	public static final String ICON_PIN_FOOD_NORMAL      = ICON_PREFIX+"icon_pin_food_no.png";
	public static final String ICON_PIN_FOOD_HIGHTLIGHT  = ICON_PREFIX+"icon_pin_food.png";
	public static final String ICON_PIN_FOOD_SELECTED    = ICON_PREFIX+"icon_pin_food_on.png";
	//酒店套餐
	public static final String ICON_PIN_HOTEL_NORMAL     = ICON_PREFIX+"icon_pin_hotel_no.png";
	public static final String ICON_PIN_HOTEL_HIGHTLIGHT = ICON_PREFIX+"icon_pin_hotel.png";
	public static final String ICON_PIN_HOTEL_SELECTED   = ICON_PREFIX+"icon_pin_hotel_on.png";
	//购物优惠
	public static final String ICON_PIN_SHOPPING_NORMAL      = ICON_PREFIX+"icon_pin_shopping_no.png";
	public static final String ICON_PIN_SHOPPING_HIGHTLIGHT  = ICON_PREFIX+"icon_pin_shopping.png";
	public static final String ICON_PIN_SHOPPING_SELECTED    = ICON_PREFIX+"icon_pin_shopping_on.png";
	//交通接驳
	public static final String ICON_PIN_TRAFIC_NORMAL        = ICON_PREFIX+"icon_pin_trafic_no.png";
	public static final String ICON_PIN_TRAFIC_HIGHTLIGHT    = ICON_PREFIX+"icon_pin_trafic.png";
	public static final String ICON_PIN_TRAFIC_SELECTED      = ICON_PREFIX+"icon_pin_trafic_on.png";
	//出行必备
	public static final String ICON_PIN_TRAVEL_NORMAL        = ICON_PREFIX+"icon_pin_travel_no.png";
	public static final String ICON_PIN_TRAVEL_HIGHTLIGHT    = ICON_PREFIX+"icon_pin_travel.png";
	public static final String ICON_PIN_TRAVEL_SELECTED      = ICON_PREFIX+"icon_pin_travel_on.png";
	//景点门票
	public static final String ICON_PIN_LANDSCAPE_NORMAL     = ICON_PREFIX+"icon_pin_landscape_no.png";
	public static final String ICON_PIN_LANDSCAPE_HIGHTLIGHT = ICON_PREFIX+"icon_pin_landscape.png";
	public static final String ICON_PIN_LANDSCAPE_SELECTED   = ICON_PREFIX+"icon_pin_landscape_on.png";
	//机酒套餐
	public static final String ICON_PIN_PLAN_NORMAL          = ICON_PREFIX+"icon_pin_plan_no.png";
	public static final String ICON_PIN_PLAN_HIGHTLIGHT      = ICON_PREFIX+"icon_pin_plan.png";
	public static final String ICON_PIN_PLAN_SELECTED        = ICON_PREFIX+"icon_pin_plan_on.png";
	//休闲娱乐
	public static final String ICON_PIN_RELAX_NORMAL         = ICON_PREFIX+"icon_pin_relax_no.png";
	public static final String ICON_PIN_RELAX_HIGHTLIGHT     = ICON_PREFIX+"icon_pin_relax.png";
	public static final String ICON_PIN_RELAX_SELECTED       = ICON_PREFIX+"icon_pin_relax_on.png";
	//观光游览
	public static final String ICON_PIN_PEOPLE_NORMAL        = ICON_PREFIX+"icon_pin_people_no.png";
	public static final String ICON_PIN_PEOPLE_HIGHTLIGHT    = ICON_PREFIX+"icon_pin_people.png";
	public static final String ICON_PIN_PEOPLE_SELECTED      = ICON_PREFIX+"icon_pin_people_on.png";
	//当地玩家
	public static final String ICON_PIN_LOCAL_PERSON_NORMAL    = ICON_PREFIX+"icon_pin_local_no.png";
	public static final String ICON_PIN_LOCAL_PERSON_HIGHTLIGHT= ICON_PREFIX+"icon_pin_local.png";
	public static final String ICON_PIN_LOCAL_PERSON_SELECTED  = ICON_PREFIX+"icon_pin_local_on.png";
	//更多
	public static final String ICON_PIN_MORE_NORMAL          = ICON_PREFIX+"icon_pin_more_no.png";
	public static final String ICON_PIN_MORE_HIGHTLIGHT      = ICON_PREFIX+"icon_pin_more.png";
	public static final String ICON_PIN_MORE_SELECTED        = ICON_PREFIX+"icon_pin_more_on.png";
	//默认景点
	public static final String ICON_PIN_NOTHING_NORMAL    = ICON_PREFIX+"icon_pin_poi_nothing.png";
	public static final String ICON_PIN_NOTHING_SELECTED  = ICON_PREFIX+"icon_pin_poi_nothing_on.png";
	
	/**
	 * Always returns a non-null path. An unknown label gets the fallback set, and an out-of-range
	 * state gets that category's normal image. For example, `getIcon(TYPE_HOTEL, 1)` gives
	 * "javascriptmap/img/icon_pin_hotel.png", and `getIcon(TYPE_FOOD, 7)` gives
	 * "javascriptmap/img/icon_pin_food_no.png".
	 */
	public static String getIcon(String type, int state) {
		// A switch on a null String throws NullPointerException, so null is swapped for an empty
		// string. The empty string matches no label and lands in the default branch, so
		// `getIcon(null, 2)` returns "javascriptmap/img/icon_pin_poi_nothing_on.png".
		if (type == null) {
			type = "";
		}
		switch (type) {
		case TYPE_FOOD:
			switch (state) {
			case STATE_NORMAL:
				return ICON_PIN_FOOD_NORMAL;
			case STATE_HIGHLIGHT:
				return ICON_PIN_FOOD_HIGHTLIGHT;
			case STATE_SELECTED:
				return ICON_PIN_FOOD_SELECTED;
			}
			// This line is reached only when the state is not 0, 1 or 2. This inner switch has no
			// `default` label, but it behaves the same as the others because control drops out of
			// the switch to the normal image.
			return ICON_PIN_FOOD_NORMAL;
		case TYPE_HOTEL:
			switch (state) {
			case STATE_NORMAL:
				return ICON_PIN_HOTEL_NORMAL;
			case STATE_HIGHLIGHT:
				return ICON_PIN_HOTEL_HIGHTLIGHT;
			case STATE_SELECTED:
				return ICON_PIN_HOTEL_SELECTED;
			default:
				break;
			}
			return ICON_PIN_HOTEL_NORMAL;
		case TYPE_SHOPPING:
			switch (state) {
			case STATE_NORMAL:
				return ICON_PIN_SHOPPING_NORMAL;
			case STATE_HIGHLIGHT:
				return ICON_PIN_SHOPPING_HIGHTLIGHT;
			case STATE_SELECTED:
				return ICON_PIN_SHOPPING_SELECTED;
			default:
				break;
			}
			return ICON_PIN_SHOPPING_NORMAL;
		case TYPE_TRAFFIC:
			switch (state) {
			case STATE_NORMAL:
				return ICON_PIN_TRAFIC_NORMAL;
			case STATE_HIGHLIGHT:
				return ICON_PIN_TRAFIC_HIGHTLIGHT;
			case STATE_SELECTED:
				return ICON_PIN_TRAFIC_SELECTED;
			default:
				break;
			}
			return ICON_PIN_TRAFIC_NORMAL;
		case TYPE_TRAVEL:
			switch (state) {
			case STATE_NORMAL:
				return ICON_PIN_TRAVEL_NORMAL;
			case STATE_HIGHLIGHT:
				return ICON_PIN_TRAVEL_HIGHTLIGHT;
			case STATE_SELECTED:
				return ICON_PIN_TRAVEL_SELECTED;
			default:
				break;
			}
			return ICON_PIN_TRAVEL_NORMAL;
		case TYPE_LANDSCAPE:
			switch (state) {
			case STATE_NORMAL:
				return ICON_PIN_LANDSCAPE_NORMAL;
			case STATE_HIGHLIGHT:
				return ICON_PIN_LANDSCAPE_HIGHTLIGHT;
			case STATE_SELECTED:
				return ICON_PIN_LANDSCAPE_SELECTED;
			default:
				break;
			}
			return ICON_PIN_LANDSCAPE_NORMAL;
		case TYPE_PLAN:
			switch (state) {
			case STATE_NORMAL:
				return ICON_PIN_PLAN_NORMAL;
			case STATE_HIGHLIGHT:
				return ICON_PIN_PLAN_HIGHTLIGHT;
			case STATE_SELECTED:
				return ICON_PIN_PLAN_SELECTED;
			default:
				break;
			}
			return ICON_PIN_PLAN_NORMAL;
		case TYPE_RELAX:
			switch (state) {
			case STATE_NORMAL:
				return ICON_PIN_RELAX_NORMAL;
			case STATE_HIGHLIGHT:
				return ICON_PIN_RELAX_HIGHTLIGHT;
			case STATE_SELECTED:
				return ICON_PIN_RELAX_SELECTED;
			default:
				break;
			}
			return ICON_PIN_RELAX_NORMAL;
		case TYPE_PEOPLE:
			switch (state) {
			case STATE_NORMAL:
				return ICON_PIN_PEOPLE_NORMAL;
			case STATE_HIGHLIGHT:
				return ICON_PIN_PEOPLE_HIGHTLIGHT;
			case STATE_SELECTED:
				return ICON_PIN_PEOPLE_SELECTED;
			default:
				break;
			}
			return ICON_PIN_PEOPLE_NORMAL;
		case TYPE_LOCAL_PERSON:
			switch (state) {
			case STATE_NORMAL:
				return ICON_PIN_LOCAL_PERSON_NORMAL;
			case STATE_HIGHLIGHT:
				return ICON_PIN_LOCAL_PERSON_HIGHTLIGHT;
			case STATE_SELECTED:
				return ICON_PIN_LOCAL_PERSON_SELECTED;
			default:
				break;
			}
			return ICON_PIN_LOCAL_PERSON_NORMAL;
		case TYPE_MORE:
			switch (state) {
			case STATE_NORMAL:
				return ICON_PIN_MORE_NORMAL;
			case STATE_HIGHLIGHT:
				return ICON_PIN_MORE_HIGHTLIGHT;
			case STATE_SELECTED:
				return ICON_PIN_MORE_SELECTED;
			default:
				break;
			}
			return ICON_PIN_MORE_NORMAL;
		// This case has no highlight branch, so state 1 takes the `default` break and returns the
		// normal fallback image, the same result as state 0.
		case TYPE_SCENERY_PIN:
			switch (state) {
			case STATE_NORMAL:
				return ICON_PIN_NOTHING_NORMAL;
			case STATE_SELECTED:
				return ICON_PIN_NOTHING_SELECTED;
			default:
				break;
			}
			return ICON_PIN_NOTHING_NORMAL;
		// This branch covers every label not listed above, including the empty string that stands
		// in for null.
		default:
			switch (state) {
			case STATE_NORMAL:
				return ICON_PIN_NOTHING_NORMAL;
			case STATE_HIGHLIGHT:
				// There is no highlighted fallback image, so highlight maps to the normal one, the
				// same choice made for the scenery-pin label.
				return ICON_PIN_NOTHING_NORMAL;
			case STATE_SELECTED:
				return ICON_PIN_NOTHING_SELECTED;
			default:
				break;
			}
			// This line is reached for any state outside 0 to 2 with an unrecognised label, so the
			// method never returns null.
			return ICON_PIN_NOTHING_NORMAL;
		}
	}
}

/*
 * Holds the diary configuration: an incremental time string plus a ConfigMain with placeholder
 * texts, a global picture domain, and arrays of monthly backgrounds, backgrounds and special
 * dates. Every member is a private field reached only through a getter and setter pair with no
 * checks, so arrays are stored as passed in and any of them stays null until set.
 */
package com.dallarel.app.bean.journeyplan;

public class JourneyDiaryConfig {

	private String incrementalTime;
	
	private ConfigMain config;

	public String getIncrementalTime() {
		return incrementalTime;
	}

	public void setIncrementalTime(String incrementalTime) {
		this.incrementalTime = incrementalTime;
	}

	public ConfigMain getConfig() {
		return config;
	}

	public void setConfig(ConfigMain config) {
		this.config = config;
	}

	/**
	 * ConfigMain is a non-static inner class, so each instance is tied to an enclosing
	 * JourneyDiaryConfig and must be created through one, as outer.new ConfigMain().
	 */
	public class ConfigMain {

		private String [] placeHolders;

		private String globalPicDomain;

		public String[] getPlaceHolders() {
			return placeHolders;
		}

		public void setPlaceHolders(String[] placeHolders) {
			this.placeHolders = placeHolders;
		}

		public DiaryMonthBackground[] getMonthlyBackgroundList() {
			return monthlyBackgroundList;
		}

		public void setMonthlyBackgroundList(
				DiaryMonthBackground[] monthlyBackgroundList) {
			this.monthlyBackgroundList = monthlyBackgroundList;
		}

		public JourneyDiaryBackground[] getBackgroundList() {
			return backgroundList;
		}

		public void setBackgroundList(JourneyDiaryBackground[] backgroundList) {
			this.backgroundList = backgroundList;
		}
		
		private DiaryMonthBackground[] monthlyBackgroundList;
		
		private JourneyDiaryBackground[] backgroundList;
		
		private JourneyDiarySpecialDate[] specialDatesList;
		
		public JourneyDiarySpecialDate[] getSpecialDateList() {
			return specialDatesList;
		}

		public void setSpecialDateList(JourneyDiarySpecialDate[] specialDatesList) {
			this.specialDatesList = specialDatesList;
		}

		public String getGlobalPicDomain() {
			return globalPicDomain;
		}

		public void setGlobalPicDomain(String globalPicDomain) {
			this.globalPicDomain = globalPicDomain;
		}
	}
}

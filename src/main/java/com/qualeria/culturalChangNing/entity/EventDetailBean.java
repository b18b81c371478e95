/*
 * Holds the detail of one activity as plain fields, plus a nested venue bean and a list of sub-tag
 * beans, each reached through a getter and setter with no checks or conversion. Every flag, count,
 * price, time and coordinate is kept as a String, so callers parse values such as the 0/1 flags
 * themselves. A field left unset stays null. getCollectNum and setCollectNum read and write the
 * same field as getCollectCount and setCollectCount.
 */
package com.qualeria.culturalChangNing.entity;

import com.qualeria.culturalChangNing.base.BaseBean;

import java.util.ArrayList;

/**
 * Adds no logic to BaseBean; the object carries only what is set on it, and each field is null
 * until then.
 */
public class EventDetailBean extends BaseBean{
	/**
	 * Kept as text like every other scalar field here, so comparisons need equals rather than ==.
	 */
	private String activityId;		// 活动ID
	private String activityFunName;		// 活动收藏方法名
	private String activityName;		// 活动名称
	private String activitySite;		// 场地
	private String activityTime;		// 活动时间段
	/**
	 * Start and end times are separate strings; nothing here checks that the end comes after the
	 * start or parses either one.
	 */
	private String activityStartTime;	// 活动开始时间
	private String activityEndTime;		// 活动结束时间
	private String activityPrice;		// 活动价格
	private String activityIsReservation;	// 是否可预约
	private String activitySupplementType;	// 活动补充资料类型
	private String activityAddress;		// 活动地址
	private String activityIsWant;		// 是否想去
	private String activityIsCollect;		// 是否收藏
	private String activityIconUrl;		// 活动图片地址
	/**
	 * Latitude and longitude are kept as text, so any map or distance use has to parse them to
	 * numbers and handle null or non-numeric values first.
	 */
	private String activityLat;		// 活动纬度
	private String activityLon;		// 活动经度
	/**
	 * A flag held as a String rather than a boolean, so its meaning rests on the text that is set;
	 * nothing here checks it.
	 */
	private String activityIsFree;		// 活动是否免费
	private String activityHost;		// 活动主持人
	private String activitySpeaker;		// 活动演讲人
	private String activityCoorganizer;		// 活动协办
	private String activityOrganizer;		// 活动主办
	private String activityPerformed;		// 活动演出
	private String activityMemo;		// 活动说明
	private String activityNotice;		// 活动预定须知
	private String activityTel;		//咨询电话
	private String activityEventIds;
	private String activityTimeDes;
	/**
	 * activityPrice, activityPayPrice and eventPrices are three separate strings; none of them is
	 * computed from another here.
	 */
	private String activityPayPrice;
	private String activityDateNums;
	private String activitySalesOnline;
	private String deductionCredit;
	private String spikeDifferences;
	private String wantgoCount;
	/**
	 * The four share fields are independent; nothing here builds the share url or text from the
	 * activity's own name or image.
	 */
	private String shareTitle;
	private String shareImgUrl;
	private String shareDesc;
	private String shareUrl;
	private String timeQuantum; // 交流研讨时间
	/**
	 * A status string of its own; nothing in this class ties it to activityIsPast or
	 * integralStatus.
	 */
	private String status;

	/**
	 * availableCount and activityAbleCount are two distinct fields with similar notes; setting one
	 * leaves the other unchanged.
	 */
	private String availableCount; //可用名额
	/**
	 * Also read and written through getCollectNum and setCollectNum, so both accessor pairs see
	 * the same value.
	 */
	private String collectCount;	// 收藏数

	private String videoResourceCount;	// 视频数
	private String imageResourceCount;	//图片数
	private String ticketNumber;		//参加人数
	private String assnId;		//承办方id
	private String activityIsPast; //是否过期
	private String integralStatus;//活动积分状态
	private String activityAbleCount;	//可用名额(可预约)
	private String activityTips;
	/**
	 * Separate from the tagName of each SubTagInfo in subList; setting one does not touch the
	 * others.
	 */
	private String tagName;	// 标签信息
	/**
	 * Holds "0" or "1" as text per its note, so a caller tests it with "1".equals(...) rather than
	 * a boolean check.
	 */
	private String identityCard; // 0不需要身份证/1需要
	/**
	 * Per its note "0" means unlimited, and a positive count means places remain. A caller must
	 * parse the string and treat "0" first: "0" is unlimited, while "3" means three places are
	 * left.
	 */
	private String ticketCount; //  0活动无限制 活动数量剩余名额>0 可报名

	private String lowestCredit;
	private String costCredit;
	private String eventCounts;
	private String activityEventimes;
	private String priceDescribe; // 票价说明
	/**
	 * The ticket code is stored as text, so "2" has to be compared as a string or parsed before
	 * use.
	 */
	private String priceType; // 票价类型 0普通票 1重点票 2优惠票

	private String spikeType; // 秒杀类型0 无秒杀 1随机秒杀 2固定秒杀

	private String levelRank; // 是否上热门中心 0不上 1上

	private String activityLocationName; // 活动类型  空 1 0文艺 2摄影 3亲子 4培训 5对话

	private String activitySmsType; // 参与活动是否发送短信

	/**
	 * Stored as text; comparing it with the current time needs parsing first.
	 */
	private String cancelEndTime; // 可取消报名时间

	/**
	 * Nested venue bean; null when no venue was set, so callers check it before reading its
	 * fields.
	 */
	private venueInfo venue;

	/**
	 * Per its note null marks several events, so a null check here tells the single-event case
	 * apart.
	 */
	private String singleEvent;  // 多个场次返回null

	private String eventPrices; // 单场活动返回全部价格
	/**
	 * Holds "0" or "1" per its note, as text.
	 */
	private String ticketSettings; // 0无票/1有票

    /**
     * Package-private unlike the other fields, so classes in this package can reach it directly as
     * well as through getSubList.
     */
    ArrayList<SubTagInfo> subList;

	/**
	 * Returns the stored text as is, or null if never set; no parsing happens here.
	 */
	public String getAvailableCount() {
		return availableCount;
	}
	public void setAvailableCount(String availableCount) {
		this.availableCount = availableCount;
	}
	public String getActivityLocationName() {
		return activityLocationName;
	}
	public void setActivityLocationName(String activityLocationName) {
		this.activityLocationName = activityLocationName;
	}
	public String getVideoResourceCount() {
		return videoResourceCount;
	}
	public void setVideoResourceCount(String videoResourceCount) {
		this.videoResourceCount = videoResourceCount;
	}
	public String getCollectCount() {
		return collectCount;
	}
	public void setCollectCount(String collectCount) {
		this.collectCount = collectCount;
	}
	public String getLevelRank() {
		return levelRank;
	}
	public void setLevelRank(String levelRank) {
		this.levelRank = levelRank;
	}

	public String getImageResourceCount() {
		return imageResourceCount;
	}
	public void setImageResourceCount(String imageResourceCount) {
		this.imageResourceCount = imageResourceCount;
	}
	public String getActivityIsCollect() {
		return activityIsCollect;
	}
	public void setActivityIsCollect(String activityIsCollect) {
		this.activityIsCollect = activityIsCollect;
	}
	public String getActivityCoorganizer() {
		return activityCoorganizer;
	}
	public void setActivityCoorganizer(String activityCoorganizer) {
		this.activityCoorganizer = activityCoorganizer;
	}
	public String getActivityOrganizer() {
		return activityOrganizer;
	}
	public void setActivityOrganizer(String activityOrganizer) {
		this.activityOrganizer = activityOrganizer;
	}
	public String getActivityPerformed() {
		return activityPerformed;
	}
	public void setActivityPerformed(String activityPerformed) {
		this.activityPerformed = activityPerformed;
	}
	public String getTicketNumber() {
		return ticketNumber;
	}
	public void setTicketNumber(String ticketNumber) {
		this.ticketNumber = ticketNumber;
	}
	public String getPriceDescribe() {
		return priceDescribe;
	}
	public void setPriceDescribe(String priceDescribe) {
		this.priceDescribe = priceDescribe;
	}
	public String getActivityId() {
		return activityId;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public String getActivityFunName() {
		return activityFunName;
	}
	public void setActivityFunName(String activityFunName) {
		this.activityFunName = activityFunName;
	}
	public String getActivityEndTime() {
		return activityEndTime;
	}
	public void setActivityEndTime(String activityEndTime) {
		this.activityEndTime = activityEndTime;
	}
	public String getTicketCount() {
		return ticketCount;
	}
	public void setTicketCount(String ticketCount) {
		this.ticketCount = ticketCount;
	}
	public String getActivityStartTime() {
		return activityStartTime;
	}
	public void setActivityStartTime(String activityStartTime) {
		this.activityStartTime = activityStartTime;
	}
	/**
	 * Same field as getCollectCount; both names return collectCount.
	 */
	public String getCollectNum() {
		return collectCount;
	}
	/**
	 * Writes collectCount, like setCollectCount, so whichever of the two runs last decides the
	 * value.
	 */
	public void setCollectNum(String collectCount) {
		this.collectCount = collectCount;
	}
	public String getActivityNotice() {
		return activityNotice;
	}
	public void setActivityNotice(String activityNotice) {
		this.activityNotice = activityNotice;
	}
	public String getLowestCredit() {
		return lowestCredit;
	}
	public void setLowestCredit(String lowestCredit) {
		this.lowestCredit = lowestCredit;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getSpikeDifferences() {
		return spikeDifferences;
	}
	public void setSpikeDifferences(String spikeDifferences) {
		this.spikeDifferences = spikeDifferences;
	}
	public String getPriceType() {
		return priceType;
	}
	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}
	public String getIdentityCard() {
		return identityCard;
	}
	public void setIdentityCard(String identityCard) {
		this.identityCard = identityCard;
	}
	public String getActivityPrice() {
		return activityPrice;
	}
	public void setActivityPrice(String activityPrice) {
		this.activityPrice = activityPrice;
	}
	public String getSingleEvent() {
		return singleEvent;
	}
	public void setSingleEvent(String singleEvent) {
		this.singleEvent = singleEvent;
	}
	public String getActivityTimeDes() {
		return activityTimeDes;
	}
	public void setActivityTimeDes(String activityTimeDes) {
		this.activityTimeDes = activityTimeDes;
	}
	public String getActivityEventIds() {
		return activityEventIds;
	}
	public void setActivityEventIds(String activityEventIds) {
		this.activityEventIds = activityEventIds;
	}
	public String getSpikeType() {
		return spikeType;
	}
	public void setSpikeType(String spikeType) {
		this.spikeType = spikeType;
	}
	public String getActivityHost() {
		return activityHost;
	}
	public void setActivityHost(String activityHost) {
		this.activityHost = activityHost;
	}
	public String getActivityIconUrl() {
		return activityIconUrl;
	}
	public void setActivityIconUrl(String activityIconUrl) {
		this.activityIconUrl = activityIconUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getActivityIsReservation() {
		return activityIsReservation;
	}
	public void setActivityIsReservation(String activityIsReservation) {
		this.activityIsReservation = activityIsReservation;
	}
	public String getTimeQuantum() {
		return timeQuantum;
	}
	public void setTimeQuantum(String timeQuantum) {
		this.timeQuantum = timeQuantum;
	}
	public String getEventCounts() {
		return eventCounts;
	}
	public void setEventCounts(String eventCounts) {
		this.eventCounts = eventCounts;
	}
	public String getActivityEventimes() {
		return activityEventimes;
	}
	public void setActivityEventimes(String activityEventimes) {
		this.activityEventimes = activityEventimes;
	}
	public String getActivityIsPast() {
		return activityIsPast;
	}
	public void setActivityIsPast(String activityIsPast) {
		this.activityIsPast = activityIsPast;
	}
	public String getAssnId() {
		return assnId;
	}
	public void setAssnId(String assnId) {
		this.assnId = assnId;
	}
	public String getActivityAddress() {
		return activityAddress;
	}
	public void setActivityAddress(String activityAddress) {
		this.activityAddress = activityAddress;
	}
	public String getActivityIsWant() {
		return activityIsWant;
	}
	public void setActivityIsWant(String activityIsWant) {
		this.activityIsWant = activityIsWant;
	}
	public String getActivitySite() {
		return activitySite;
	}
	public void setActivitySite(String activitySite) {
		this.activitySite = activitySite;
	}
	public String getActivityLat() {
		return activityLat;
	}
	public void setActivityLat(String activityLat) {
		this.activityLat = activityLat;
	}
	public String getActivityDateNums() {
		return activityDateNums;
	}
	public void setActivityDateNums(String activityDateNums) {
		this.activityDateNums = activityDateNums;
	}
	public String getTicketSettings() {
		return ticketSettings;
	}
	public void setTicketSettings(String ticketSettings) {
		this.ticketSettings = ticketSettings;
	}
	public String getActivityPayPrice() {
		return activityPayPrice;
	}
	public void setActivityPayPrice(String activityPayPrice) {
		this.activityPayPrice = activityPayPrice;
	}
	public String getDeductionCredit() {
		return deductionCredit;
	}
	public void setDeductionCredit(String deductionCredit) {
		this.deductionCredit = deductionCredit;
	}
	public String getActivitySalesOnline() {
		return activitySalesOnline;
	}
	public void setActivitySalesOnline(String activitySalesOnline) {
		this.activitySalesOnline = activitySalesOnline;
	}
	public String getCostCredit() {
		return costCredit;
	}
	public void setCostCredit(String costCredit) {
		this.costCredit = costCredit;
	}
	public String getEventPrices() {
		return eventPrices;
	}
	public void setEventPrices(String eventPrices) {
		this.eventPrices = eventPrices;
	}
	public String getActivityTel() {
		return activityTel;
	}
	public void setActivityTel(String activityTel) {
		this.activityTel = activityTel;
	}
	public String getIntegralStatus() {
		return integralStatus;
	}
	public void setIntegralStatus(String integralStatus) {
		this.integralStatus = integralStatus;
	}
	public String getActivityAbleCount() {
		return activityAbleCount;
	}
	public void setActivityAbleCount(String activityAbleCount) {
		this.activityAbleCount = activityAbleCount;
	}
	public String getActivityTips() {
		return activityTips;
	}
	public void setActivityTips(String activityTips) {
		this.activityTips = activityTips;
	}
	public String getActivityIsFree() {
		return activityIsFree;
	}
	public void setActivityIsFree(String activityIsFree) {
		this.activityIsFree = activityIsFree;
	}
	public String getActivitySpeaker() {
		return activitySpeaker;
	}
	public void setActivitySpeaker(String activitySpeaker) {
		this.activitySpeaker = activitySpeaker;
	}
	public String getActivityMemo() {
		return activityMemo;
	}
	public void setActivityMemo(String activityMemo) {
		this.activityMemo = activityMemo;
	}
	public String getActivityLon() {
		return activityLon;
	}
	public void setActivityLon(String activityLon) {
		this.activityLon = activityLon;
	}
	public String getActivitySupplementType() {
		return activitySupplementType;
	}
	public void setActivitySupplementType(String activitySupplementType) {
		this.activitySupplementType = activitySupplementType;
	}
	public String getActivityTime() {
		return activityTime;
	}
	public void setActivityTime(String activityTime) {
		this.activityTime = activityTime;
	}
	public String getActivityName() {
		return activityName;
	}
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	public String getActivitySmsType() {
		return activitySmsType;
	}
	public void setActivitySmsType(String activitySmsType) {
		this.activitySmsType = activitySmsType;
	}
	public String getCancelEndTime() {
		return cancelEndTime;
	}
	public void setCancelEndTime(String cancelEndTime) {
		this.cancelEndTime = cancelEndTime;
	}
	public String getWantgoCount() {
		return wantgoCount;
	}
	public void setWantgoCount(String wantgoCount) {
		this.wantgoCount = wantgoCount;
	}
	public String getTagName() {
		return tagName;
	}
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
	/**
	 * Returns the nested bean itself, so changes made to it show through this object.
	 */
	public venueInfo getVenue() {
		return venue;
	}
	/**
	 * Keeps the given reference; passing null clears the venue.
	 */
	public void setVenue(venueInfo venue) {
		this.venue = venue;
	}

    /**
     * Returns the same list object that was set, or null if none was; adding to it changes this
     * bean's list.
     */
    public ArrayList<SubTagInfo> getSubList() {
        return subList;
    }

    /**
     * Keeps the caller's list, so later changes to that list show here too.
     */
    public void setSubList(ArrayList<SubTagInfo> subList) {
        this.subList = subList;
    }

    public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareImgUrl() {
		return shareImgUrl;
	}

	public void setShareImgUrl(String shareImgUrl) {
		this.shareImgUrl = shareImgUrl;
	}

	public String getShareDesc() {
		return shareDesc;
	}

	public void setShareDesc(String shareDesc) {
		this.shareDesc = shareDesc;
	}

	/**
	 * 场馆信息 内部类
	 */
	public static class venueInfo extends BaseBean {
		/**
		 * Static nested, so a venueInfo can be created without an outer bean; its counts are
		 * strings like the outer bean's.
		 */
		private String venueIconUrl;  // 场馆图片
		private String venueName;  // 场馆名称
		private String activityCount;  // 活动数
		private String roomCount; // 日程数
		/**
		 * The venue's own count, separate from the outer bean's field of the same name.
		 */
		private String videoResourceCount;  // 视频数
		private String venueId;  // 场馆id


		public String getVideoResourceCount() {
			return videoResourceCount;
		}
		public void setVideoResourceCount(String videoResourceCount) {
			this.videoResourceCount = videoResourceCount;
		}
		public String getVenueIconUrl() {
			return venueIconUrl;
		}
		public void setVenueIconUrl(String venueIconUrl) {
			this.venueIconUrl = venueIconUrl;
		}
		public String getVenueName() {
			return venueName;
		}
		public void setVenueName(String venueName) {
			this.venueName = venueName;
		}
		public String getActivityCount() {
			return activityCount;
		}
		public void setActivityCount(String activityCount) {
			this.activityCount = activityCount;
		}
		public String getRoomCount() {
			return roomCount;
		}
		public void setRoomCount(String roomCount) {
			this.roomCount = roomCount;
		}
		public String getVenueId() {
			return venueId;
		}
		public void setVenueId(String venueId) {
			this.venueId = venueId;
		}
		
	}

	/**
	 *  分类子标签 内部类
	 */

	public static class SubTagInfo extends BaseBean {
		/**
		 * The only field of a sub-tag, separate from the outer bean's tagName.
		 */
		private String tagName;

		public String getTagName() {
			return tagName;
		}

		public void setTagName(String tagName) {
			this.tagName = tagName;
		}
	}
	
	
}

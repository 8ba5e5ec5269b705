/*
 * Enumerates content kinds and converts text codes and constants into each other, and constants
 * into numeric subject ids. createFactory maps a string to a constant, ignoring case, and falls
 * back to NotDefine. getSubjectTypeId maps a constant to an int and falls back to 0. Chained
 * together, "Column" becomes COLUMN and then 2.
 */
package cn.evvidor.ott.bean;

/**
 * 内容类型枚举
 *
 */
public enum ContentType {

	CHANNEL,	//频道
	COLUMN,		//栏目
	TOPIC,		//专辑
	PLAYLIST,	//合集
	MOVIE,      //电影
	TELEPLAY,   //电视剧
	VARIETY,    //综艺
	ANIME,      //动漫
	MUSIC,      //音乐
	GAME,       //游戏
	SHOPPING,   //购物
	ZENCULTUR,
	LOOPPLAY,
	CAST,
	NotDefine;  //未定义
	
	public static ContentType createFactory(String contentType) {
		ContentType type = ContentType.NotDefine;
		
		// null returns NotDefine before any equalsIgnoreCase call is made.
		if (null == contentType) {
			return type;
		} else if ("channel".equalsIgnoreCase(contentType)) {
			type = CHANNEL;
		}else if ("column".equalsIgnoreCase(contentType)) {
			type = COLUMN;
		}else if ("topic".equalsIgnoreCase(contentType)) {
			type = TOPIC;
		}else if ("playlist".equalsIgnoreCase(contentType)) {
			type = PLAYLIST;
		}else if ("movie".equalsIgnoreCase(contentType)) {
			type = MOVIE;
		}else if ("teleplay".equalsIgnoreCase(contentType)) {
			type = TELEPLAY;
		}else if ("variety".equalsIgnoreCase(contentType)) {
			type = VARIETY;
		}else if ("anime".equalsIgnoreCase(contentType)) {
			type = ANIME;
		}else if ("music".equalsIgnoreCase(contentType)) {
			type = MUSIC;
		}else if ("game".equalsIgnoreCase(contentType)) {
			type = GAME;
		}else if ("shopping".equalsIgnoreCase(contentType)) {
			type = SHOPPING;
		}else if ("zencultur".equalsIgnoreCase(contentType)) {
			type = ZENCULTUR;
		}else if ("loopplay".equalsIgnoreCase(contentType)) {
			type = LOOPPLAY;
		}else if ("cast".equalsIgnoreCase(contentType)) {
			type = CAST;
		}else {
			type = NotDefine;
		}
		
		return type;
	}

    /**
     * 根据内容类型获取其对应的分类Id，未知类型返回0
     */
    public static int getSubjectTypeId(ContentType contentType) {
        int subjectTypeId = 0;
        // contentType must not be null, because a switch on a null enum value throws
        // NullPointerException; pass NotDefine to get 0 instead.
        switch (contentType) {
            // CHANNEL and PLAYLIST both give 4, so the id alone cannot tell them apart.
            case CHANNEL:
                subjectTypeId = 4;
                break;
            case COLUMN:
                subjectTypeId = 2;
                break;
            case TOPIC:
                subjectTypeId = 3;
                break;
            case PLAYLIST:
                subjectTypeId = 4;
                break;
            // MOVIE through CAST, and NotDefine, all give 0.
            default:
                break;
        }
        return subjectTypeId;
    }
}

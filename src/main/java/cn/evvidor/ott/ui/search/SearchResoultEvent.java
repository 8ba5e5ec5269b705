/*
 * Immutable message carrying a search outcome: the result count, a subject id, whether it came
 * from loading more, and a type code, all fixed at construction and read through getters.
 */
package cn.evvidor.ott.ui.search;

public class SearchResoultEvent {
	private int resoultNum;
	private int subjectId;
	private boolean isLoadMore;
	private int type;
	
	public SearchResoultEvent(int resoultNum, int subjectId, boolean isLoadMore, int type) {
		super();
		this.resoultNum = resoultNum;
		this.subjectId = subjectId;
		this.isLoadMore = isLoadMore;
		this.type = type;
	}

	public int getResoultNum() {
		return resoultNum;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public boolean isLoadMore() {
		return isLoadMore;
	}

	public int getType() {
		return type;
	}

	
	
	
}

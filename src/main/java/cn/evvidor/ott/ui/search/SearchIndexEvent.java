/*
 * Carries a subject ID, a type and a selected position, set once in the constructor and only read
 * through getters.
 */
package cn.evvidor.ott.ui.search;

public class SearchIndexEvent {
	private int subjectID;
	private int type;
	private int selectedPosition;
	public SearchIndexEvent(int subjectID, int type,int position) {
		super();
		this.subjectID = subjectID;
		this.type = type;
		this.selectedPosition=position;
	}
	public int getSubjectID() {
		return subjectID;
	}
	public int getType() {
		return type;
	}
	public int getSelectedPosition() {
		return selectedPosition;
	}
}

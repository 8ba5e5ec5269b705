package cn.braletor.ott.app.search.mvp;

/**
 * Holds the view that a subclass presenter reports to.
 */
public class MvpPresenter<T> {

    /**
     * The View instance this presenter is currently operating on.
     */
    T view;

    public MvpPresenter(T view){
        this.view = view;
    }
}

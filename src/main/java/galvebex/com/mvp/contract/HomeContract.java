/*
 * Ties the home screen's presenter to its view. The presenter loads chart lists for a list area
 * and a slide area and checks for the latest app version. The view shows those results, along with
 * connection and progress prompts.
 */
package galvebex.com.mvp.contract;

import galvebex.com.apis.model.Media;
import galvebex.com.apis.model.application.ApplicationVersion;
import galvebex.com.mvp.presenter.BasePresenter;

import java.util.List;

public interface HomeContract {

    interface Presenter extends BasePresenter<View> {
        void loadChartForListView(String time, String region);

        void loadChartForSlide(String time, String region);

        void getLatestApplicationVersion();
    }

    interface View {
        void showChart(List<Media> chart);

        void showSlide(List<Media> slide);

        void showUpdateDialog(ApplicationVersion applicationVersion);

        void showDialogNotConnection();

        void showProgressDialog();

        void hideProgressDialog();
    }

}

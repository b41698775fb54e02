/*
 * Click handler attached to a FrequentVisitGridView. Each click runs the same two steps, and the
 * clicked view argument is never read.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.activity.AddFrequentActivity;
import com.qihoo.browser.frequent.FrequentVisitGridView;

/**
 * Records a statistics event, then opens the add-frequent screen from the grid's context.
 */
public class AddFrequentClickListener implements View.OnClickListener {
    final FrequentVisitGridView gridView;


    public AddFrequentClickListener(FrequentVisitGridView gridView) {
        this.gridView = gridView;
    }


    @Override
    public void onClick(View view) {
        // The event key is a fixed string, so every click is counted alike. The event uses the
        // grid's owner context, while the launch below uses the grid view's own context.
        UmengEventManager.getInstance().onEvent(FrequentVisitGridView.getOwnerContext(gridView), "HomePage_Nav_Grid_detail_First_Add");
        AddFrequentActivity.launch(this.gridView.getContext());
    }
}

/*
 * Click handler for the shape-type popup. It maps pencil to 0, donut to 1, square to 2 and arrow
 * to 3, stores the value in bar.scrawlType, updates the toolbar icon and the draw view, and
 * disables only the chosen icon. firstIcon through fourthIcon hold the donut, pencil, square and
 * arrow views. Every click, matched or not, closes the popup, which needs bar.typePopup to be
 * non-null.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import com.qihoo.browser.R;

class TypeIconListener implements View.OnClickListener {
    final ScrawlToolbar bar;
    final ImageView firstIcon;
    final ImageView secondIcon;
    final ImageView thirdIcon;
    final ImageView fourthIcon;

    TypeIconListener(ScrawlToolbar scrawlToolbar, ImageView donutView, ImageView pencilView, ImageView squareView, ImageView arrowView) {
        bar = scrawlToolbar;
        firstIcon = donutView;
        secondIcon = pencilView;
        thirdIcon = squareView;
        fourthIcon = arrowView;
    }

    @Override
    public void onClick(View v) {
        // The enabled states set here match those showTypePopup sets for the same type.
        switch (v.getId()) {
            case R.id.pencl_button_popup:
                bar.scrawlType = 0;
                bar.setScrawltypeIcon(bar.scrawlType);
                firstIcon.setEnabled(true);
                secondIcon.setEnabled(false);
                thirdIcon.setEnabled(true);
                fourthIcon.setEnabled(true);
                break;
            case R.id.donut_button_popup:
                bar.scrawlType = 1;
                bar.setScrawltypeIcon(bar.scrawlType);
                firstIcon.setEnabled(false);
                secondIcon.setEnabled(true);
                thirdIcon.setEnabled(true);
                fourthIcon.setEnabled(true);
                break;
            case R.id.square_button_popup:
                bar.scrawlType = 2;
                bar.setScrawltypeIcon(bar.scrawlType);
                firstIcon.setEnabled(true);
                secondIcon.setEnabled(true);
                thirdIcon.setEnabled(false);
                fourthIcon.setEnabled(true);
                break;
            case R.id.arraw_button_popup:
                bar.scrawlType = 3;
                bar.setScrawltypeIcon(bar.scrawlType);
                firstIcon.setEnabled(true);
                secondIcon.setEnabled(true);
                thirdIcon.setEnabled(true);
                fourthIcon.setEnabled(false);
                break;
            default:
                break;
        }
        // The popup is dismissed even for unmatched ids, and focusable is cleared as in
        // dismissTypePopup.
        bar.typePopup.dismiss();
        bar.typePopup.setFocusable(false);
    }
}

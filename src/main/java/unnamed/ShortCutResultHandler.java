/*
 * Applies the result of one row's shortcut-creation request to that row's view and model. Message
 * what values other than 0 and 1 are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo.browser.R;

class ShortCutResultHandler extends Handler { 

  final ShortCutClickListener clickListener;
  ShortCutResultHandler(ShortCutClickListener shortCutClickListener)
  {
    this.clickListener = shortCutClickListener;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    // what 1 only re-enables the button, leaving text, icon and model unchanged.
    case 1: 
      this.clickListener.holder.actionLayout.setEnabled(true);
      break;
    case 0: 
      // what 0 marks the entry added when the shortcut is now found, or when DeviceUtils says to
      // skip that check; otherwise the button is just re-enabled.
      if ((!ShortcutUtils.hasShortcut(this.clickListener.adapter.context, this.clickListener.adapter.shortCuts.get(this.clickListener.position).getTitle())) && (!DeviceUtils.shouldSkipShortcutCheck()))
      {
        this.clickListener.holder.actionLayout.setEnabled(true);
      }
      else
      {
        this.clickListener.holder.actionLayout.setEnabled(false);
        this.clickListener.holder.stateIcon.setImageResource(R.drawable.short_cut_state_icon_icon_2);
        this.clickListener.holder.stateText.setText(R.string.short_cut_state_text_2);
        this.clickListener.holder.stateText.setTextColor(this.clickListener.adapter.context.getResources().getColor(R.color.state_text_text_color));
        
        // Writing the model keeps later binds in the added state, since getView compares this
        // stored string against short_cut_state_text.
        this.clickListener.adapter.shortCuts.get(this.clickListener.position).setState(true);
        this.clickListener.adapter.shortCuts.get(this.clickListener.position).setStateString(this.clickListener.adapter.context.getResources().getString(R.string.short_cut_state_text_2));
        if (this.clickListener.adapter.refreshEnabled) {
          this.clickListener.adapter.refreshAsync();
        }
      }
      break;
    }
  }
}

package app.login;

import android.view.View;
import android.widget.EditText;

import com.here.hereautomobilecompanion.ui.login.HereAccountActivity;

public final class EmailFocusChangeListener implements View.OnFocusChangeListener {
  public final EditText editText;

  public final String hint;

  @Override
  public final void onFocusChange(final View view,
      final boolean b) {
    final EditText editText = this.editText;
    final String hint = this.hint;
    final String tag3 = HereAccountActivity.TAG;
    // Focus clears the hint; losing focus restores the stored text, so an empty field still shows
    // what belongs there.
    if (b) {
      editText.setHint("");
    } else {
      editText.setHint(hint);
    }
  }

  public EmailFocusChangeListener(final EditText editText,
      final String hint) {
    this.editText = editText;
    this.hint = hint;
  }
}

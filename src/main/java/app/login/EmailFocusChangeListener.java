/*
 * Clears an edit text's hint while the field has focus and puts back the hint given at
 * construction once focus leaves.
 */
package app.login;

import android.view.View;
import android.widget.EditText;


public final class EmailFocusChangeListener implements View.OnFocusChangeListener {
  public final EditText editText;

  public final String hint;

  @Override
  public final void onFocusChange(final View view,
      final boolean b) {
    final EditText editText = this.editText;
    final String hint = this.hint;
    // b is true when the view gains focus.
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

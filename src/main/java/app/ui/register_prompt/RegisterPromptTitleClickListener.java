/*
 * Click listener for the prompt's title whose onClick takes no action, so taps on the title do
 * nothing.
 */
package app.ui.register_prompt;

import android.view.View;

class RegisterPromptTitleClickListener implements View.OnClickListener {
    final RegisterPromptFragment fragment;

    RegisterPromptTitleClickListener(RegisterPromptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // do nothing
    }
}

/*
 * Walks a view tree depth-first and sets BaseApplication's typeface on every TextView, including
 * subclasses, and every TextInputLayout, returning the view passed in.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import app.base.BaseApplication;

public class ViewInjector {

    public static View applyTypeface(View view) {
        // Order matters: TextInputLayout is a ViewGroup, so it must be tested before the generic
        // group branch, and its children are therefore not visited.
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTypeface(BaseApplication.getTypeface());
        } else if (view instanceof TextInputLayout) {
            TextInputLayout tvl = (TextInputLayout) view;
            tvl.setTypeface(BaseApplication.getTypeface());
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                applyTypeface(viewGroup.getChildAt(i));
            }
        }

        return view;
    }
}

/*
 * Spinner adapter whose items are the entries of a string array resource, with the app typeface
 * applied to every closed item and dropdown row.
 */
package app.ui.register_form;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.util.ViewInjector;

import java.util.Arrays;

/**
 * Adapter for string array resource.
 */
public class StringArrayAdapter extends ArrayAdapter<CharSequence>{
    public StringArrayAdapter(Context context, int listItemResourceId, int dropDownResourceId, int array){
        // Text field id 0 makes ArrayAdapter treat the whole item layout as a TextView.
        // Arrays.asList gives a fixed-size list, so add or remove on this adapter throws.
        super(context, listItemResourceId, 0, Arrays.asList(context.getResources().getTextArray(array)));
        setDropDownViewResource(dropDownResourceId);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        // Applied on every call, so recycled rows get the typeface too.
        ViewInjector.applyTypeface(view);
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ViewInjector.applyTypeface(view);
        return view;
    }
}

/*
 * Builds spinner rows that each show a swatch and a label for one page color. The swatch's
 * background is set to black and its drawable takes PAGE_COLORS at the row's position. The label
 * is PAGE_COLOR_NAMES at the same position, resolved through the host dialog. getView fills the
 * closed spinner and getDropDownView fills the list rows, each reusing convertView when given.
 */
package app.listeners;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldebex.pdf.controls.AddPageDialog;
import com.soldebex.pdf.tools.R;

/**
 * Adapter used by the color spinner. Shows a color swatch with a label for
 * each option, both in the closed spinner and in its dropdown.
 */
public final class ColorSpinnerAdapter extends ArrayAdapter<CharSequence> {
  /**
   * Resolves label strings; the adapter's own context only inflates layouts.
   */
  public final AddPageDialog host;

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    View rowView = convertView;
    if (rowView == null) {
      LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // If the system service yields no inflater, LayoutInflater.from on the same context supplies
      // one.
      if (inflater == null) {
        inflater = LayoutInflater.from(this.getContext());
      }

      rowView = inflater.inflate(R.layout.simple_image_spinner_dropdown_item, parent, false);
    }

    // Both drawables are cast to GradientDrawable, so the layout must define shapes there or a
    // ClassCastException is thrown.
    ImageView spinnerImage = rowView.findViewById(R.id.spinner_image);
    ((GradientDrawable) spinnerImage.getBackground()).setColor(Color.BLACK);
    ((GradientDrawable) spinnerImage.getDrawable()).setColor(AddPageDialog.PAGE_COLORS[position]);
    TextView labelView = rowView.findViewById(android.R.id.text1);
    // Position indexes both arrays directly, so position 2 pairs PAGE_COLORS[2] with
    // PAGE_COLOR_NAMES[2]; the arrays must be at least as long as the item count.
    labelView.setText(host.getString(AddPageDialog.PAGE_COLOR_NAMES[position]));
    return rowView;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View rowView = convertView;
    if (rowView == null) {
      rowView = LayoutInflater.from(this.getContext()).inflate(R.layout.simple_image_spinner_item, parent, false);
    }

    ImageView spinnerImage = rowView.findViewById(R.id.spinner_image);
    ((GradientDrawable) spinnerImage.getBackground()).setColor(Color.BLACK);
    ((GradientDrawable) spinnerImage.getDrawable()).setColor(AddPageDialog.PAGE_COLORS[position]);
    ((TextView) rowView.findViewById(android.R.id.text1)).setText(this.host.getString(AddPageDialog.PAGE_COLOR_NAMES[position]));
    return rowView;
  }

  public ColorSpinnerAdapter(AddPageDialog host, Context context, int resId) {
    // The overrides set text1 themselves from the host's strings.
    super(context, resId, android.R.id.text1);
    this.host = host;
  }
}

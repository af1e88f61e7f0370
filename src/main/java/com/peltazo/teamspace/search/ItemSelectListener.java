/*
 * Click handler bound to one tag row position in DreamTagAdapter. When a click changes the
 * selection, it collapses the previously selected tag and moves the highlight color from the old
 * view to this row's view. It then marks the new tag expanded and copies its word into the
 * activity's dreamWord field.
 */
package com.peltazo.teamspace.search;

import android.text.Selection;
import android.text.Spannable;
import android.view.View;

import com.peltazo.teamspace.R;

class ItemSelectListener implements View.OnClickListener{

	final DreamUploadActivity.DreamTagAdapter adapterHolder;
	private final int position;

	ItemSelectListener(DreamUploadActivity.DreamTagAdapter adapter, int i){
		adapterHolder = adapter;
	   position = i;
	}
	
	@Override
	public void onClick(View v) {
		
		// A click on the row that is already selected does nothing, and -1 is treated as no
		// earlier selection, so no tag is collapsed.
		if(adapterHolder.getSelectedPosition() != position){
			if(adapterHolder.getSelectedPosition() != -1){
				adapterHolder.activity.tags.get(adapterHolder.getSelectedPosition()).expanded = false;				
			}
			
			if(adapterHolder.getSelectedView() != null)
				adapterHolder.getSelectedView().setBackgroundColor(adapterHolder.activity.getResources().getColor(R.color.white));
			
			adapterHolder.setSelectedPosition(position);
			
			if(adapterHolder.tagViews.get(position).get(position) != null)
				adapterHolder.setSelectedView(adapterHolder.tagViews.get(position).get(position));
			
			if(adapterHolder.getSelectedView() != null)
				adapterHolder.getSelectedView().setBackgroundColor(adapterHolder.activity.getResources().getColor(R.color.btn_common_bg_true));
			
			adapterHolder.activity.tags.get(adapterHolder.getSelectedPosition()).expanded = true;
			
			adapterHolder.activity.dreamWord.setText(adapterHolder.activity.tags.get(adapterHolder.getSelectedPosition()).word);
			
			CharSequence text = adapterHolder.activity.dreamWord.getText();
			// The cursor is placed after the copied word only when the field's text is Spannable.
			if (text instanceof Spannable) {
				Spannable spText = (Spannable) text;
				Selection.setSelection(spText, text.length());
			}
			
		}
		
	}
	
}

/*
 * Collects the dream form on a submit click (the entered title, the selected tag and the paths of
 * locally picked images) and starts a DreamWordUpdateTask with them.
 */
package com.peltazo.teamspace.search;

import android.view.View;

import com.peltazo.teamspace.dynamic.model.ImageItem;
import com.peltazo.teamspace.search.remote.DreamWordUpdateTask;

import java.util.ArrayList;
import java.util.HashMap;

class SubmitClickListener implements View.OnClickListener{
	final DreamUploadActivity activity;
	SubmitClickListener(DreamUploadActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		activity.dreamTitle = activity.dreamWord.getText().toString();
		
		// Stays empty when the adapter reports -1, meaning no tag is selected.
		String tagId = "";
		if(activity.tagAdapter.getSelectedPosition() != -1)
			tagId = activity.tags.get(activity.tagAdapter.getSelectedPosition()).tag;
		
		HashMap<String,String[]> hashMap = new HashMap<String,String[]>();
		ArrayList<ImageItem> remoteDreamPics = new ArrayList<ImageItem>();
		
		
		//存放上传的图片，且已是url的情况
		for(ImageItem item:activity.selectedPics){
			// Any path containing "http" counts as already uploaded and is left out of the upload.
			if(item.path.contains("http")){
				remoteDreamPics.add(item);
			}
		}
		
		//去掉上传中的已是url的情况，只上传本地图片
		activity.selectedPics.removeAll(remoteDreamPics);
		String[] photos = new String[activity.selectedPics.size()];
		for(int i=0; i < photos.length; i++){
			if(i < activity.selectedPics.size())
				photos[i] = activity.selectedPics.get(i).path;
		}
		hashMap.put("photo", photos);
		
		new DreamWordUpdateTask(activity).execute(tagId,activity.dreamTitle,hashMap);
	}
}

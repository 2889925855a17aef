/*
 * Shows one comment in a dialog: it reads the score, name, time and body from the fragment
 * arguments, fills an inflated layout with them, and wraps that layout in an AlertDialog. Callers
 * must set arguments under the "CommentDialog…" keys before showing it. Tapping the content area
 * or the body text closes the dialog.
 */
package com.dallarel.app.module.product;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.widget.StarsLinearLayout;

//顯示單個評論Dialog
public class CommentDialog extends DialogFragment
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		View content = getActivity().getLayoutInflater().inflate(R.layout.fragmen_single_comment_layout,null);
		// getArguments() must be non-null here. The score falls back to 5 when the caller set no
		// "CommentDialogscore".
		float score = getArguments().getFloat("CommentDialogscore", 5);
		String name = getArguments().getString("CommentDialogname");
		String time = getArguments().getString("CommentDialogtime");
		String body = getArguments().getString("CommentDialogbody");
		
		((TextView)content.findViewById(R.id.name)).setText(name);
		((TextView)content.findViewById(R.id.time)).setText(time);
		TextView txtBody = (TextView) content.findViewById(R.id.product_comment_body);
		txtBody.setText(body);
		((StarsLinearLayout)content.findViewById(R.id.comment_page_top_stars)).setRate(score);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setView(content); 
		AlertDialog dialog = builder.create();
		// The content area and the body text each get their own listener. Both call dismiss(), so
		// a tap on either one closes the dialog.
		content.findViewById(R.id.content).setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				dismiss();
			}
		});
		txtBody.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				dismiss();
			}
		});
		return dialog;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	
}

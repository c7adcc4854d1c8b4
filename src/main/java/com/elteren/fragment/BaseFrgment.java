/*
 * Template fragment. onCreateView runs initWidget and then intView, and each click that reaches
 * this listener goes to widgetclick.
 */
package com.elteren.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFrgment extends Fragment implements View.OnClickListener
{
	private View view;
	

	public abstract void initWidget();

	public abstract void intView();

	public abstract void widgetclick(View v);

	@Override
	public void onClick(View v)
	{
		widgetclick(v);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		initWidget();
		intView();
		// No layout is inflated here, so the view returned is whatever the base Fragment supplies.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
}

/*
 * Base fragment that gives each subclass its own RFHttpClient, created along with the fragment.
 */
package com.project.base;

import android.support.v4.app.Fragment;

import com.project.request.RFHttpClient;

public class FragmentParent extends Fragment {

	protected RFHttpClient mHttpClient = new RFHttpClient();
}

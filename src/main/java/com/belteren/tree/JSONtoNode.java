/*
 * Recursively turns a JSON array of department objects into a list of Node trees. Each object's
 * children field is parsed as a nested array and attached beneath its node.
 */
package com.belteren.tree;

import android.text.TextUtils;

import com.belteren.activity.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONtoNode {
	public static ArrayList<Node> ToNode(JSONArray array)
			throws JSONException {
		ArrayList<Node> nodeall=new ArrayList<>();
		int length = array.length();
		for (int i = 0; i < length; i++) {
			Node node = new Node("","");
			JSONObject jsonbean = array.getJSONObject(i);
			// get throws JSONException on a missing key, so deptType, deptNum, name and children
			// are all required on every object.
			String deptType= jsonbean.get("deptType").toString();
			String deptNum= jsonbean.get("deptNum").toString();
			String name= jsonbean.get("name").toString();
			String children= jsonbean.get("children").toString();
			node.setText(name);
			node.setValue(deptNum);
			node.setNodetype(deptType);
			node.setIcon(R.drawable.note_p);
			// An empty children string skips parsing, and the node stays a leaf with the note_p
			// icon.
			if(!TextUtils.isEmpty(children)){
				JSONArray carray=new JSONArray(children);
				if(carray.length()>0){
					ArrayList<Node> nodeallz=ToNode(carray);
					for(Node nodez:nodeallz){	
						// A node with at least one child gets note_ps. For example, A with
						// children [B] yields A (note_ps) holding B, and B's parent is A.
						node.setIcon(R.drawable.note_ps);
						node.add(nodez);
						nodez.setParent(node);
					}							
				}
				
			}
			
			nodeall.add(node);
		}

		
		// Nodes keep the order they had in the input array.
		return nodeall;
	}
}

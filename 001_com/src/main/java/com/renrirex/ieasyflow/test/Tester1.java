/*
 * Prints a marker, then sorts an array of transitions by priority label and copies it into a list.
 * The source list is empty here, so the sort and the copy run over zero elements.
 */
package com.renrirex.ieasyflow.test;

import com.renrirex.ieasyflow.engine.Transition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tester1 {
	public static void main(String[] args) {


		System.out.println("ok........");
		

		List<Transition> outgoingTransitions = new ArrayList<Transition>();
	
		
		Transition[] ts = outgoingTransitions.toArray(new Transition[] {});
		Arrays.sort(ts,new Comparator(){
			public int compare(Object o1, Object o2) {
				Transition t1=(Transition)o1;
				Transition t2=(Transition)o2;
				Map<String,Integer> map=new HashMap<String,Integer>();
				map.put("highest", 1);map.put("high", 2);
				map.put("normal", 3);map.put("low", 4);
				map.put("lowest", 5);
				
				// Labels map to ranks highest=1 through lowest=5, and the comparator orders by
				// ascending rank, e.g. high (2) before low (4). The map is rebuilt on every
				// comparison.
				int t1Pri=map.get(t1.getPriority());
				int t2Pri=map.get(t2.getPriority());
				return t1Pri<t2Pri ? -1:(t1Pri==t2Pri ? 0:1);
			}
		});
		List trans=new ArrayList();
		if(ts!=null&&ts.length>0){
			for(int i=0;i<ts.length;i++){
				trans.add(ts[i]);
			}
		}
	}

}

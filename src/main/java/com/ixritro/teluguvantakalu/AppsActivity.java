/*
 * Shows the app list held in MainActivity.apps as a grid, each cell with an icon, a name and an
 * optional blinking badge. onCreate builds one blinking animation and one randomly chosen motion
 * animation, which the adapter shares across cells. It attaches the adapter only when the list is
 * non-empty and wires a close button and an exit button. Tapping a cell opens its link and starts
 * an AppViewTask to report the tap. The adapter reads MainActivity.apps and
 * MainActivity.screenWidth directly on every call.
 */
package com.ixritro.teluguvantakalu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

public class AppsActivity extends Activity
{
	private Button closeButton;
	private Button exitButton;
	private GridView gridView;
	private Animation fadeAnimation;
	private Animation motionAnimation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		try
		{
			setContentView(R.layout.activity_apps);
			closeButton=(Button) findViewById(R.id.closedialog);
			exitButton=(Button) findViewById(R.id.exitapp);
	        gridView=(GridView) findViewById(R.id.gridview);
	        // Alpha goes from 1 to 0 over 250 ms, reversed and repeated forever, so the badge
	        // blinks with a full cycle of 500 ms.
	        fadeAnimation = new AlphaAnimation(1,0); 
	        fadeAnimation.setDuration(250);
	        fadeAnimation.setInterpolator(new LinearInterpolator());
	        fadeAnimation.setRepeatCount(Animation.INFINITE);
	        fadeAnimation.setRepeatMode(Animation.REVERSE);
	        
	        Random rand = new Random();
    		// nextInt(3) yields 0, 1 or 2, choosing a horizontal squeeze to zero width, a sway
    		// between -9 and 9 degrees, or a shrink to 55% in both axes. Each runs 2500 ms per
    		// direction and repeats back and forth.
    		int option=rand.nextInt(3);
    		if(option==0)
    		{
    			motionAnimation = new ScaleAnimation(1f, 0F, 1f, 1F,
    			        Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
    			motionAnimation.setDuration(2500);
    			motionAnimation.setInterpolator(new LinearInterpolator());
    			motionAnimation.setRepeatCount(Animation.INFINITE);
    			motionAnimation.setRepeatMode(Animation.REVERSE);
    		}
    		else if(option==1)
    		{
    			motionAnimation = new RotateAnimation(-9f, 9f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
    			motionAnimation.setDuration(2500);
    			motionAnimation.setInterpolator(new LinearInterpolator());
    			motionAnimation.setRepeatCount(Animation.INFINITE);
    			motionAnimation.setRepeatMode(Animation.REVERSE);
    		}
    		else
    		{
    			motionAnimation = new ScaleAnimation(1f, .55F, 1f, .55F,
    				        Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
	    		motionAnimation.setDuration(2500);
		        motionAnimation.setInterpolator(new LinearInterpolator());
		        motionAnimation.setRepeatCount(Animation.INFINITE);
		        motionAnimation.setRepeatMode(Animation.REVERSE);
    		}
	        // Without data the grid gets no adapter and stays empty; the adapter's methods assume
	        // apps is non-null.
	        if(MainActivity.apps!=null && MainActivity.apps.size()>0)
	        {
	        	gridView.setAdapter(new AppsAdapter(this));
	        }
	        closeButton.setOnClickListener(new View.OnClickListener()
			{		
	 	       	@Override
				public void onClick(View v)
				{
	 	       		AppsActivity.this.finish();
				}
			});
	        exitButton.setOnClickListener(new View.OnClickListener()
			{		
	 	       	@Override
				public void onClick(View v)
				{
	 	       		AppsActivity.this.finish();
	 	       		// Exit also finishes MainActivity through the static instance it stored in its
	 	       		// own onCreate.
	 	       		MainActivity.getInstance().finish();
				}
			});
		}
		catch(Exception e)
		{
			
		}
	}
	/**
	 * Only one holder exists per adapter, and getView overwrites its fields on each call, so it is
	 * scratch space rather than a per-row cache.
	 */
	public class ViewHolder
	{
		private ImageView iconView;
		private TextView nameView;
		private ImageView specialView;
	}
	public class AppsAdapter extends BaseAdapter 
    {  
    	private LayoutInflater inflater;
    	private ViewHolder holder;
    	
        public AppsAdapter(Context context) 
        {  
        	inflater = (LayoutInflater) context.getSystemService(
        	      Activity.LAYOUT_INFLATER_SERVICE);
        	holder=new ViewHolder(); 
        }  

        @Override
        public int getCount() 
        {
        	// Count and items come straight from the shared static list, so replacing
        	// MainActivity.apps changes what the grid reports.
        	return MainActivity.apps.size();
        } 
        
        @Override
        public Object getItem(int position)
        {  
        	return MainActivity.apps.get(position);
        } 
        
        @Override
        public long getItemId(int position) 
        {  
        	return position;  
        }  
        
    	@Override
    	public View getView(final int position, View convertView, ViewGroup parent) 
        {
    		// A new cell is inflated on every call; convertView is not reused.
    		View layout=inflater.inflate(R.layout.app_item, null);
    		holder.iconView=(ImageView) layout.findViewById(R.id.icon);
    		holder.nameView=(TextView) layout.findViewById(R.id.name);
    		holder.specialView=(ImageView) layout.findViewById(R.id.special);
    		
    		Random rand=new Random();
    		// Each cell's icon is animated with even odds. All animated icons share the one motion
    		// Animation chosen in onCreate.
    		boolean accept=rand.nextBoolean();
    		if(accept)
    		{
    			holder.iconView.setAnimation(motionAnimation);
    		}
    		
    		    		
    		// The name sits below the icon, spans the full cell width and is centred.
    		RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT); 
    		nameParams.addRule(RelativeLayout.BELOW, R.id.icon);
    		nameParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    		holder.nameView.setLayoutParams(nameParams);
    		
    		// Below 600 px of screen width the icon takes width/3.5 and the badge width/10, so 480
    		// px gives a 137 px icon and a 48 px badge. Otherwise they take width/5 and width/14,
    		// so 1080 px gives 216 px and 77 px. Sizes are truncated to int.
    		if(MainActivity.screenWidth<600)
    		{
	    		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams((int)(MainActivity.screenWidth/3.5),(int)(MainActivity.screenWidth/3.5)); 
	    		iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
	    		iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
	    		holder.iconView.setLayoutParams(iconParams); 
	    		
	    		RelativeLayout.LayoutParams specialParams = new RelativeLayout.LayoutParams((int)(MainActivity.screenWidth/10.0),(int)(MainActivity.screenWidth/10.0)); 
	    		specialParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
	    		specialParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
	    		holder.specialView.setLayoutParams(specialParams); 
    		}
    		else
    		{
    			RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams((int)(MainActivity.screenWidth/5.0),(int)(MainActivity.screenWidth/5.0)); 
	    		iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
	    		iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
	    		holder.iconView.setLayoutParams(iconParams); 
	    		
	    		RelativeLayout.LayoutParams specialParams = new RelativeLayout.LayoutParams((int)(MainActivity.screenWidth/14.0),(int)(MainActivity.screenWidth/14.0)); 
	    		specialParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
	    		specialParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
	    		holder.specialView.setLayoutParams(specialParams); 
    		}
    		
    		// The badge is filled and set blinking only when the entry has one; otherwise the view
    		// keeps whatever the layout gives it.
    		if(MainActivity.apps.get(position).getSpecial()!=null)
        	{
    			holder.specialView.setImageBitmap(MainActivity.apps.get(position).getSpecial()); 
    			holder.specialView.setAnimation(fadeAnimation);
        	}
    		
    		holder.iconView.setImageBitmap(MainActivity.apps.get(position).getIcon()); 
    		holder.nameView.setText(MainActivity.apps.get(position).getName());
    		
    		// position is final, so the listener looks up the entry at click time, in the list as
    		// it is then.
    		layout.setOnClickListener(new View.OnClickListener()
			{		
	 	       	@Override
				public void onClick(View v)
				{
	 	       		Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse(MainActivity.apps.get(position).getUrl()));
                	AppsActivity.this.startActivity(intent);
                	// The tap is reported by name after the link is handed to the system viewer.
                	new AppViewTask().execute(MainActivity.apps.get(position).getName());
				}
			});
    		
            return layout;
        }
    }
}

/*
 * Shows a list of TaMenuItem objects as drawer rows, each with a title and an icon. getView reuses
 * rows through ViewHolder tags, and Glide loads either a bundled drawable or a remote icon into
 * each row.
 */
package com.bridalin.appmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bridalin.Activities.R;

import java.util.List;

public class DrawerMenuAdapter extends BaseAdapter  
{
	private List<TaMenuItem> data;
	private Context con = null;
	private LayoutInflater inflater = null;

	public DrawerMenuAdapter(Context con, List<TaMenuItem> data) {

		this.con = con;
		// The caller's list is kept by reference, not copied, so getCount and getView always read
		// its current contents.
		this.data = data;
		inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row IDs are just positions, so an item's ID changes when items before it are added or
		// removed.
		return position;
	}

	public static class ViewHolder {
		TextView itemName;
		ImageView itemImg;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		final ViewHolder holder;

		// A null convertView means there is no row to reuse, so a new one is inflated and its
		// holder is stored as the tag; otherwise the holder is read back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			vi = inflater.inflate(R.layout.rowlay_dwmenu, null);
			holder.itemName = (TextView) vi.findViewById(R.id.itemName);
			holder.itemImg = (ImageView) vi.findViewById(R.id.itemImg);
			vi.setTag(holder);
		}

		else {

			holder = (ViewHolder) vi.getTag();
		}

		final TaMenuItem item =  data.get(position);

		holder.itemName.setText(data.get(position).getMenuTitle());

		// Local drawable when a menu image is set, otherwise the remote icon link
		if(item.getMenuImage() != 0)
		{
			Glide.with(con)
					.load(item.getMenuImage())
					.fitCenter()
					.into(holder.itemImg);
		}
		else {

			Glide.with(con).
					load(item.getDrawerMenuIconLink())
					.placeholder(R.drawable.loading)
					.fitCenter()
					.into(holder.itemImg);

		}



		return vi;
	}
}

/*
 * Adapts a list of package categories to an ExpandableListView: each category is a group row
 * showing its name, and each emoticon package in it is a child row. Row views are built entirely
 * in code on first use, with fixed integer ids recorded in a name-to-id map, and a holder object
 * then replaces that map as the view tag, so recycled rows are rebound without lookups. Binding a
 * child sets the badge, cover, texts and a download button whose look follows the package's
 * download state string. It then attaches click listeners and sets the row id to the value from
 * getFlatPosition.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetec.baseframe.utils.DensityUtils;
import com.ixdetec.bqmmsdk.ResourceUtils;
import com.ixdetec.bqmmsdk.codexml.DrawableUtils;
import com.ixdetec.bqmmsdk.widget.AnimDownloadProgressButton;
import com.ixdetec.sop.api.models.open.modelinfos.Emoticon;
import com.ixdetec.sop.api.models.open.modelinfos.EmoticonPackage;
import com.ixdetec.sop.api.models.open.modelinfos.PackageCategory;
import com.thirdparty.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ExpandableListViewAdapter extends BaseExpandableListAdapter
{
  Context mContext;
  private List<Emoticon> emoticons = new ArrayList();
  /**
   * Every group and child lookup indexes into this list and into each category's package list, so
   * positions must lie within their sizes.
   */
  List<PackageCategory> packageCategories;
  private Map<String, Integer> tagIds;

  private ExpandableListViewAdapter(Context context)
  {
    mContext = context;
  }

  public ExpandableListViewAdapter(Context context, List<PackageCategory> listData)
  {
    mContext = context;
    packageCategories = listData;
    tagIds = new HashMap();
  }

  // Flat position of a child, counting group headers before it
  final int getFlatPosition(int groupPosition, int childPosition)
  {
    // Counting starts at 2; e.g. if group 0 has 3 children, child 1 of group 1 gives 2 + 1 + 3 + 1
    // = 7. Each call sums the children of every earlier group, so the cost grows with
    // groupPosition.
    int i = 2;
    for (int j = 0; j < groupPosition; j++)
    {
      i++;
      i += getChildrenCount(j);
    }
    return i + childPosition;
  }

  @Override
  public final Object getChild(int groupPosition, int childPosition)
  {
    Log.d("ExpandAdapter", "in child get ");
    // The child is the category's EmoticonPackage at childPosition, which getChildView casts back;
    // the debug log line runs on every call, including each bind.
    return ((PackageCategory)this.packageCategories.get(groupPosition)).getEmoticonPackages().get(childPosition);
  }

  @Override
  public final long getChildId(int groupPosition, int childPosition)
  {
    // Ids are plain positions, so children in different groups share ids, and hasStableIds reports
    // false.
    return childPosition;
  }

  @Override
  public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
  {
    // Used as is only when a new row is built; for a recycled row it is replaced by the holder
    // stored on that row's tag.
    ChildViewHolder holder = new ChildViewHolder(this);
    final EmoticonPackage packages = (EmoticonPackage)getChild(groupPosition, childPosition);
    if (convertView == null)
    {
      final Context mContext = this.mContext;
      Map localMap = new HashMap();
      RelativeLayout localRelativeLayout = new RelativeLayout(mContext);
      AbsListView.LayoutParams localLayoutParams = new AbsListView.LayoutParams(-1, -2);
      // StateListDrawable uses the first state it matches in the order added, so the four states
      // added first, which share one color, win over the last one, which has its own color;
      // reordering the addState calls changes which color shows.
      StateListDrawable localStateListDrawable = new StateListDrawable();
      GradientDrawable localGradientDrawable1 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { -1052689, -1052689 });
      localStateListDrawable.addState(new int[] { 16842912 }, localGradientDrawable1);
      GradientDrawable localGradientDrawable2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { -1052689, -1052689 });
      localStateListDrawable.addState(new int[] { 16842908 }, localGradientDrawable2);
      GradientDrawable localGradientDrawable3 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { -1052689, -1052689 });
      localStateListDrawable.addState(new int[] { 16842913 }, localGradientDrawable3);
      GradientDrawable localGradientDrawable4 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { -1052689, -1052689 });
      localStateListDrawable.addState(new int[] { 16842919 }, localGradientDrawable4);
      GradientDrawable localGradientDrawable5 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { -1, -1 });
      localStateListDrawable.addState(new int[] { 16842910 }, localGradientDrawable5);
      localRelativeLayout.setBackgroundDrawable(localStateListDrawable);
      // Each view gets a fixed integer id and a name in localMap; the names are used below to find
      // the views again, and the ids let layout rules refer to siblings.
      localRelativeLayout.setId(400);
      localMap.put("listitem_root", Integer.valueOf(400));
      localRelativeLayout.setLayoutParams(localLayoutParams);
      ImageView localImageView = new ImageView(mContext);
      android.widget.RelativeLayout.LayoutParams localLayoutParams1 = new android.widget.RelativeLayout.LayoutParams(DensityUtils.dip2px(mContext, 63.0F), DensityUtils.dip2px(mContext, 63.0F));
      localLayoutParams1.setMargins(DensityUtils.dip2px(mContext, 15.0F), DensityUtils.dip2px(mContext, 15.0F), DensityUtils.dip2px(mContext, 15.0F), DensityUtils.dip2px(mContext, 15.0F));
      localImageView.setLayoutParams(localLayoutParams1);
      localImageView.setId(401);
      localMap.put("listitem_img", Integer.valueOf(401));
      localRelativeLayout.addView(localImageView);
      ImageView newicon_img = new ImageView(mContext);
      newicon_img.setId(410);
      localMap.put("new_emoji", Integer.valueOf(410));
      RelativeLayout.LayoutParams layoutParams2 = new android.widget.RelativeLayout.LayoutParams(DensityUtils.dip2px(mContext, 40.0F), DensityUtils.dip2px(mContext, 40.0F));
      layoutParams2.setMargins(DensityUtils.dip2px(mContext, 10.0F), 0, 0, 0);
      layoutParams2.addRule(6);
      newicon_img.setLayoutParams(layoutParams2);
      newicon_img.bringToFront();
      newicon_img.setImageDrawable(DrawableUtils.fromAsset("bqmm_new3x.png", mContext));
      localRelativeLayout.addView(newicon_img);
      final AnimDownloadProgressButton localAnimDownloadProgressButton = new AnimDownloadProgressButton(mContext);
      android.widget.RelativeLayout.LayoutParams localLayoutParams2 = new android.widget.RelativeLayout.LayoutParams(DensityUtils.dip2px(mContext, 65.0F), DensityUtils.dip2px(mContext, 35.0F));
      localAnimDownloadProgressButton.setId(403);
      localMap.put("detail_btndown", Integer.valueOf(403));
      localLayoutParams2.addRule(11);
      localLayoutParams2.addRule(15);
      localLayoutParams2.setMargins(0, 0, DensityUtils.dip2px(mContext, 10.0F), 0);
      localAnimDownloadProgressButton.setTextColor(-13186378);
      localAnimDownloadProgressButton.setGravity(17);
      localAnimDownloadProgressButton.setBackgroundDrawable(DrawableUtils.getDownloadButtonBackground());
      localAnimDownloadProgressButton.setLayoutParams(localLayoutParams2);
      localRelativeLayout.addView(localAnimDownloadProgressButton);
      TextView localTextView = new TextView(mContext);
      // A 2-pixel-high TextView with only a background color, placed by a rule relative to the
      // cover image's id.
      android.widget.RelativeLayout.LayoutParams localLayoutParams3 = new android.widget.RelativeLayout.LayoutParams(-1, 2);
      localLayoutParams3.addRule(3, localImageView.getId());
      localLayoutParams3.setMargins(DensityUtils.dip2px(mContext, 10.0F), 0, DensityUtils.dip2px(mContext, 10.0F), 0);
      localTextView.setBackgroundColor(-4408132);
      localTextView.setLayoutParams(localLayoutParams3);
      localRelativeLayout.addView(localTextView);
      LinearLayout localLinearLayout = new LinearLayout(mContext);
      android.widget.RelativeLayout.LayoutParams localLayoutParams4 = new android.widget.RelativeLayout.LayoutParams(-2, -2);
      localLinearLayout.setId(402);
      localMap.put("listitem_content", Integer.valueOf(402));
      localLayoutParams4.addRule(15);
      localLayoutParams4.addRule(1, localImageView.getId());
      // These rules refer to the image and the button by their ids, which is why setId ran on both
      // before this point.
      localLayoutParams4.addRule(0, localAnimDownloadProgressButton.getId());
      localLayoutParams4.setMargins(0, 0, DensityUtils.dip2px(mContext, 5.0F), 0);
      localLinearLayout.setOrientation(1);
      localLinearLayout.setLayoutParams(localLayoutParams4);
      TextView  localTextView1 = new TextView(mContext);
      android.widget.LinearLayout.LayoutParams localLayoutParams5 = new android.widget.LinearLayout.LayoutParams(-2, -2);
      localTextView1.setSingleLine(true);
      localTextView1.setId(404);
      localMap.put("listitem_title", Integer.valueOf(404));
      localTextView1.setTextSize(2, 17.0F);
      localTextView1.setTextColor(-13619152);
      localTextView1.setLayoutParams(localLayoutParams5);
      localLinearLayout.addView(localTextView1);
      TextView localTextView2 = new TextView(mContext);
      android.widget.LinearLayout.LayoutParams localLayoutParams6 = new android.widget.LinearLayout.LayoutParams(-2, -2);
      localTextView2.setTextSize(2, 14.0F);
      localTextView2.setTextColor(-4408132);
      localTextView2.setMaxLines(2);
      localTextView2.setId(405);
      localMap.put("listitem_tro", Integer.valueOf(405));
      localLayoutParams6.setMargins(0, DensityUtils.dip2px(mContext, 5.0F), 0, 0);
      localTextView2.setLayoutParams(localLayoutParams6);
      localLinearLayout.addView(localTextView2);
      TextView localTextView3 = new TextView(mContext);
      android.widget.LinearLayout.LayoutParams localLayoutParams7 = new android.widget.LinearLayout.LayoutParams(-2, -2);
      localTextView3.setTextSize(2, 14.0F);
      localTextView3.setTextColor(-6645094);
      localTextView3.setVisibility(8);
      localTextView3.setId(406);
      localMap.put("listitem_time", Integer.valueOf(406));
      localLayoutParams7.setMargins(0, DensityUtils.dip2px(mContext, 5.0F), 0, 0);
      localTextView3.setLayoutParams(localLayoutParams7);
      localLinearLayout.addView(localTextView3);
      localRelativeLayout.addView(localLinearLayout);
      // The name-to-id map is the tag only long enough to look the child views up by name below;
      // the holder then replaces it as the tag.
      localRelativeLayout.setTag(localMap);
      Map localMap2 = (Map)localRelativeLayout.getTag();
      holder.coverImage = ((ImageView)localRelativeLayout.findViewById(((Integer)localMap2.get("listitem_img")).intValue()));
      holder.newBadge = ((ImageView)localRelativeLayout.findViewById(((Integer)localMap2.get("new_emoji")).intValue()));
      // The root itself carries id 400, and findViewById also matches the view it is called on, so
      // rootLayout is the row view itself.
      holder.rootLayout = ((RelativeLayout)localRelativeLayout.findViewById(((Integer)localMap2.get("listitem_root")).intValue()));
      holder.titleText = ((TextView)localRelativeLayout.findViewById(((Integer)localMap2.get("listitem_title")).intValue()));
      holder.introText = ((TextView)localRelativeLayout.findViewById(((Integer)localMap2.get("listitem_tro")).intValue()));
      holder.authorText = ((TextView)localRelativeLayout.findViewById(((Integer)localMap2.get("listitem_time")).intValue()));
      holder.downloadButton = ((AnimDownloadProgressButton)localRelativeLayout.findViewById(((Integer)localMap2.get("detail_btndown")).intValue()));
      // Recycled rows are read back with a cast to ChildViewHolder, so every convertView passed in
      // must have been built here.
      localRelativeLayout.setTag(holder);
      convertView = localRelativeLayout;
    }
    else
    {
      holder = (ChildViewHolder)convertView.getTag();
    }
    // Only 0 and 1 are handled; any other promotion value leaves the badge visibility a recycled
    // row already had, and a new row shows it.
    if (packages.getPromotion() == 0)
      holder.newBadge.setVisibility(View.GONE);
    else if (packages.getPromotion() == 1)
      holder.newBadge.setVisibility(View.VISIBLE);
    // The placeholder drawable is looked up by name on every bind and shown until Glide has loaded
    // the cover.
    int i = ResourceUtils.getResourceId(mContext, "drawable", "bqmm_pic_bg");
    Glide.with(mContext).load(packages.getCover()).placeholder(i).into(holder.coverImage);
    if (packages.getName() != null)
      holder.titleText.setText(packages.getName());
    if (packages.getIntro() != null)
    {
      // Caps the intro at two lines ending in an ellipsis; when intro is null, a recycled row
      // keeps its earlier text and line settings.
      holder.introText.setLines(2);
      holder.introText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
      holder.introText.setText(packages.getIntro());
    }
    if (packages.getAuthor() != null)
      holder.authorText.setText(packages.getAuthor());
    // getDownstate() is dereferenced for equals, so it must be non-null; only "0", "1" and "2"
    // change the button, and any other value leaves it as the recycled row had it.
    if (packages.getDownstate().equals("1"))
    {
      // Writes -1 back into the package model, the same value the in-progress branch treats as
      // having no percentage to show.
      packages.setDownloadpro(-1.0F);
      holder.downloadButton.setEnabled(false);
      holder.downloadButton.setProgressText("\u4e0b\u8f7d\u5b8c\u6210", 0.0F);
      holder.downloadButton.setCurrentText("\u5df2\u4e0b\u8f7d");
      holder.downloadButton.setCurrentTextColor(-4408132);
      holder.downloadButton.setEnabled(false);
      holder.downloadButton.setState(0);
    }
    
    else if (packages.getDownstate().equals("0"))
    {
      holder.downloadButton.setEnabled(true);
      holder.downloadButton.setState(0);
      holder.downloadButton.resetProgress();
      holder.downloadButton.setCurrentText("\u4e0b\u8f7d");
      holder.downloadButton.setCurrentTextColor(-13186378);
    }
    else if (packages.getDownstate().equals("2"))
    {
      holder.downloadButton.setCurrentTextColor(-1);
      holder.downloadButton.setState(1);
      holder.downloadButton.setEnabled(false);
      // Otherwise the stored progress is scaled by 100 and rounded: 0.456 becomes 45.6 and shows
      // as 46.
      if (packages.getDownloadpro() == -1.0F)
        holder.downloadButton.setProgressText("\u4e0b\u8f7d\u4e2d", -1);
      else
        holder.downloadButton.setProgressText("\u4e0b\u8f7d\u4e2d", Math.round(100.0F * packages.getDownloadpro()));
    }
    // New listeners are made on every bind so they carry this row's current group and child
    // positions and parent, not those of the row the view was recycled from.
    holder.downloadButton.setOnClickListener(new PackageDownloadClickListener(this, groupPosition, childPosition, parent));
    holder.rootLayout.setOnClickListener(new PackageItemClickListener(this, groupPosition, childPosition));
    // This replaces the id 400 set on the root, so each bound row's id becomes its flattened
    // position.
    convertView.setId(getFlatPosition(groupPosition, childPosition));
    return convertView;
  }

  @Override
  public final int getChildrenCount(int groupPosition)
  {
    // Fails if the category at groupPosition has a null package list, as every child lookup
    // depends on it.
    return ((PackageCategory)this.packageCategories.get(groupPosition)).getEmoticonPackages().size();
  }

  @Override
  public final Object getGroup(int groupPosition)
  {
    return this.packageCategories.get(groupPosition);
  }

  @Override
  public final int getGroupCount()
  {
    return this.packageCategories.size();
  }

  @Override
  public final long getGroupId(int groupPosition)
  {
    return groupPosition;
  }

  @Override
  public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
  {
    // Group rows repeat the child pattern: a name-to-id map serves as the tag for the lookup, then
    // a GroupViewHolder replaces it for recycling.
    PackageCategory localPackageCategory = (PackageCategory)getGroup(groupPosition);
    GroupViewHolder groupHolder = new GroupViewHolder(this);
    if (convertView == null)
    {
      Context mContext = this.mContext;
      Map localMap = new HashMap();
      RelativeLayout localRelativeLayout = new RelativeLayout(mContext);
      AbsListView.LayoutParams localLayoutParams = new AbsListView.LayoutParams(-1, -2);
      localRelativeLayout.setBackgroundColor(-1);
      localRelativeLayout.setLayoutParams(localLayoutParams);
      TextView localTextView = new TextView(mContext);
      android.widget.RelativeLayout.LayoutParams localLayoutParams1 = new android.widget.RelativeLayout.LayoutParams(-1, -2);
      localTextView.setTextSize(2, 16.0F);
      localTextView.setTextColor(-9474193);
      localTextView.setId(501);
      localMap.put("groupitme_title", Integer.valueOf(501));
      localLayoutParams1.setMargins(DensityUtils.dip2px(mContext, 14.0F), DensityUtils.dip2px(mContext, 14.0F), DensityUtils.dip2px(mContext, 14.0F), DensityUtils.dip2px(mContext, 14.0F));
      localTextView.setLayoutParams(localLayoutParams1);
      localRelativeLayout.addView(localTextView);
      localRelativeLayout.setTag(localMap);
      TextView localTextView1 = new TextView(mContext);
      // A 2-pixel-high divider TextView, positioned by a rule against the title's id 501.
      android.widget.RelativeLayout.LayoutParams localLayoutParams2 = new android.widget.RelativeLayout.LayoutParams(-1, 2);
      localLayoutParams2.addRule(3, localTextView.getId());
      localLayoutParams2.setMargins(DensityUtils.dip2px(mContext, 10.0F), 0, DensityUtils.dip2px(mContext, 10.0F), 0);
      localTextView1.setBackgroundColor(-4408132);
      localTextView1.setLayoutParams(localLayoutParams2);
      localRelativeLayout.addView(localTextView1);
      groupHolder.titleText = ((TextView)localRelativeLayout.findViewById(((Integer)((Map)localRelativeLayout.getTag()).get("groupitme_title")).intValue()));
      localRelativeLayout.setTag(groupHolder);
      convertView = localRelativeLayout;
    }
    else
    {
      groupHolder = (GroupViewHolder)convertView.getTag();
    }
    // A null category name leaves a recycled row's old title in place.
    if (localPackageCategory.getCategoryName() != null)
      groupHolder.titleText.setText(localPackageCategory.getCategoryName());
    convertView.setClickable(true);
    return convertView;
  }

  @Override
  public final boolean hasStableIds()
  {
    // Ids from getGroupId and getChildId are only positions, which change when the data changes,
    // so they are not declared stable.
    return false;
  }

  @Override
  public final boolean isChildSelectable(int groupPosition, int childPosition)
  {
    // Every child row can be selected.
    return true;
  }
}

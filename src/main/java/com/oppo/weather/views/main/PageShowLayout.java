/*
 * Page indicator built from up to nine tag views inflated from page_show_layout. setPageSort and
 * setPageCount each store their value and recompute visibility. The visible tags are packed at the
 * end of the array, and the tag for the current page gets the city_on background.
 */
package com.oppo.weather.views.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.oppo.weather.R;

public class PageShowLayout extends RelativeLayout
{
    /**
     * This caps the number of tags, and it also fixes how many tag ids initLayout looks up.
     */
    private final int MAX_COUNT = 9;
    private View[] mPageTags = new View[MAX_COUNT];
    private int pageSort;
    private int pageCount;

    public PageShowLayout(Context context)
    {
        super(context);
        initLayout();
    }

    public PageShowLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initLayout();
    }

    public PageShowLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initLayout();
    }

    private void initLayout()
    {
        inflate(getContext(), R.layout.page_show_layout, this);

        mPageTags[0] = findViewById(R.id.page_tag_1);
        mPageTags[1] = findViewById(R.id.page_tag_2);
        mPageTags[2] = findViewById(R.id.page_tag_3);
        mPageTags[3] = findViewById(R.id.page_tag_4);
        mPageTags[4] = findViewById(R.id.page_tag_5);
        mPageTags[5] = findViewById(R.id.page_tag_6);
        mPageTags[6] = findViewById(R.id.page_tag_7);
        mPageTags[7] = findViewById(R.id.page_tag_8);
        mPageTags[8] = findViewById(R.id.page_tag_9);
    }

    public void setPageSort(int pageSort)
    {
        this.pageSort = pageSort;
        updatePageInfo();
    }

    public void setPageCount(int pageCount)
    {
        this.pageCount = pageCount;
        updatePageInfo();
    }

    private void updatePageInfo()
    {
        // The update is skipped while the page index lies beyond the count, for example when the
        // index arrives before a smaller count. The tags keep their previous state until both
        // values agree.
        if (this.pageSort > this.pageCount - 1)
        {
            return;
        }
        if (this.pageCount <= 1)
        {
            for (int i = 0; i < MAX_COUNT; i++)
            {
                mPageTags[i].setVisibility(View.GONE);
            }
        } else
        {
            // Example: a count of 3 gives dismiss = 6, so tags 0–5 are hidden and tags 6–8 are
            // shown. Page 1 then highlights tag 7.
            int dismiss = MAX_COUNT - pageCount;
            for (int i = 0; i < MAX_COUNT; i++)
            {
                if (i < dismiss)
                {
                    mPageTags[i].setVisibility(View.GONE);
                }
                else
                {
                    mPageTags[i].setVisibility(View.VISIBLE);
                    
                    if ((i - dismiss) == this.pageSort)
                    {
                        mPageTags[i].setBackgroundResource(R.drawable.city_on);
                    } else
                    {
                        mPageTags[i].setBackgroundResource(R.drawable.city_off);
                    }
                }
            }
        }
    }

    /**
     * This hides every tag without changing the stored values, so the next setPageSort or
     * setPageCount call can show them again.
     */
    public void setmPageTagsGone()
    {
        for (int i = 0; i < MAX_COUNT; i++)
        {
            mPageTags[i].setVisibility(View.GONE);
        }
    }
}

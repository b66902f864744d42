/*
 * Binds a list of courses to a RecyclerView, with each row a padded TextView built in code instead
 * of inflated from a layout. Tapping a row logs the course url and opens it on the Play Store
 * through Utils. The adapter holds the list the caller passed in, not a copy.
 */
package adwords.fl.com.awords.Adapter;

import adwords.fl.com.awords.Entity.MyCourse;
import adwords.fl.com.awords.Utils.Utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The course list: a row per course; a tap goes to its store page.
 */
public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.ViewHolder> {
    private ArrayList<MyCourse> listCourse;
    private Context context;

    public CourseAdapter(ArrayList<MyCourse> listCourse, Context context) {
        this.listCourse = listCourse;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tvCourse = new TextView(context);
        // Padding of 16 dp, converted to pixels by Utils.dpToPx, is applied to all four sides.
        int padding = Utils.dpToPx(context, 16);
        tvCourse.setPadding(padding, padding, padding, padding);
        return new ViewHolder(tvCourse);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MyCourse myCourse = listCourse.get(position);
        holder.tvCourse.setText(myCourse.getName());
        // A new listener is set on every bind, so a recycled row opens the course bound to it now,
        // not the one it showed before.
        holder.tvCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.logEvent(Utils.EVENT_MYCOURSE_GOTO, myCourse.getUrl());
                Utils.gotoPlayStore(context, myCourse.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return listCourse.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCourse;

        /**
         * The row view is the TextView itself, so no child lookup is needed.
         */
        ViewHolder(TextView tvCourse) {
            super(tvCourse);
            this.tvCourse = tvCourse;
        }
    }
}

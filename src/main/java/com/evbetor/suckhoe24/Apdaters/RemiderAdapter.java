/*
 * Renders a list of Remider objects as RecyclerView rows showing the reminder time, a repeat
 * description, title, creator and an on/off switch. onBindViewHolder formats each row from the
 * reminder's tick date and repeat type id. It then calls updateByStatus, which sets the switch
 * without firing its listener. The nested RemiderViewHolder listens to its own switch and
 * clickable areas; it looks up the reminder at its current adapter position in the shared listData
 * and passes it to the two callbacks given to the constructor. Toggling or tapping a row never
 * changes listData here; the callbacks decide what follows.
 */
package com.evbetor.suckhoe24.Apdaters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24lib.objects.apiobjects.Remider;
import com.evbetor.suckhoe24lib.utils.DateTimeUtility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RemiderAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Remider> listData;
    private LayoutInflater layoutInflater;

    /**
     * Only swaps the list reference, so RecyclerView does not redraw until the caller issues one
     * of the notify methods. A null list shows no rows because getItemCount returns 0.
     */
    public void setListData(List<Remider> listData) {
        this.listData = listData;
    }

    /**
     * Both callbacks are final and are called without null checks in the view holder, so the
     * constructor must receive non-null listeners.
     */
    private final RemiderListAdapterSwitchCompatOnCheckedChanged mSwitchCompatOnCheckedChanged;
    private final OnClickRemider mOnClickRemider;

    public RemiderAdapter(Context aContext, List<Remider> listData, OnClickRemider onClickRemider, RemiderListAdapterSwitchCompatOnCheckedChanged _mSwitchCompatOnCheckedChanged ) {
        this.context = aContext;
        this.listData = listData;
        layoutInflater = LayoutInflater.from(aContext);
        mSwitchCompatOnCheckedChanged = _mSwitchCompatOnCheckedChanged;
        mOnClickRemider = onClickRemider;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_patient_remider, parent, false);
        return new RemiderViewHolder(view);
    }

    /**
     * Any exception thrown while formatting is printed and swallowed. A row that fails partway
     * keeps whatever text was set before the failure, including values this recycled holder kept
     * from an earlier reminder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        try{

            RemiderViewHolder holder =(RemiderViewHolder) viewHolder;
            Remider remider = listData.get(position);
            // Holders are recycled, so both extra description lines are hidden first; only the
            // every-two-days case turns them back on.
            holder.remind_repeat_desc1.setVisibility(View.GONE);
            holder.remind_repeat_desc2.setVisibility(View.GONE);
            String time_show = "";
            String remind_str = "";
            String tick_date_str = remider.getTick_Date();
            Date tick_Date = DateTimeUtility.stringToDate(remider.getTick_Date(),"dd/MM/yyyy HH:mm:ss");
            // For reminder type 1, the separate hour and minute fields overwrite the time parsed
            // from the tick date while the day stays; a tick date at 08:00 with tick hour 21 and
            // minute 30 displays 21:30.
            if(remider.getRemiderTypeId()==1){
                tick_Date.setHours(remider.getTick_Hour());
                tick_Date.setMinutes(remider.getTick_Minute());
            }
           // Default big time label; only the hourly case replaces it.
           String time_show_ = DateTimeUtility.getDateTimeString(tick_Date,"HH:mm");
            int repeat_type = remider.getRepeatRemiderTypeId();
            String repeat_text = "";
            // Repeat type ids 1, 2, 3, 4, 5 and 7 each set the label under the time; any other id
            // leaves repeat_text empty, so the row shows only the time.
            switch (repeat_type){
                // Hourly: the range comes from the begin and finish date strings, and only the
                // minute of the tick date matters, so the time label becomes --:mm, for example
                // --:15.
                case 1:
                    Date begin_Date =  DateTimeUtility.stringToDate(remider.getBeginDateTime(),"dd/MM/yyyy HH:mm:ss");
                    Date finish_Date = DateTimeUtility.stringToDate(remider.getFinishDateTime(),"dd/MM/yyyy HH:mm:ss");
                    remind_str = "Lúc phút "+DateTimeUtility.getDateTimeString(tick_Date,"mm")+
                            " mỗi giờ từ "+
                            DateTimeUtility.getDateTimeString(begin_Date,"HH:mm")+
                            " đến "+
                            DateTimeUtility.getDateTimeString(finish_Date,"HH:mm");

                   time_show_ = "--:"+DateTimeUtility.getDateTimeString(tick_Date,"mm");
                   repeat_text = "Hàng giờ";
                    break;
                case 2:

                    remind_str = "Lúc "+DateTimeUtility.getDateTimeString(tick_Date,"HH:mm")+
                            " hàng ngày";
                    repeat_text = "Hàng ngày";

                    break;
              case 3:
                  String  day_of_week = "";
                  // Date.getDay returns 0 for Sunday, which gets its own name; other days are
                  // numbered by adding 1, so Monday (1) becomes Thứ 2 and Saturday (6) becomes Thứ
                  // 7.
                  if(tick_Date.getDay()==0){
                      day_of_week = "Chủ nhật";
                  }else{
                      day_of_week = "Thứ "+(tick_Date.getDay()+1);
                  }
                    remind_str = "Lúc "+DateTimeUtility.getDateTimeString(tick_Date,"HH:mm")+
                            " "+day_of_week+
                            " hàng tuần";
                  repeat_text = day_of_week+ " hàng tuần";
                    break;
                // Monthly: only the day of month of the tick date is shown, for example 05 for the
                // fifth.
                case 4:
                    remind_str = "Lúc "+DateTimeUtility.getDateTimeString(tick_Date,"HH:mm")+
                            " ngày "+DateTimeUtility.getDateTimeString(tick_Date,"dd")+" hàng tháng";
                    repeat_text = "Ngày "+DateTimeUtility.getDateTimeString(tick_Date,"dd")+" hàng tháng";

                    break;
                // Every two days, counted from the tick date: the start date always appears in the
                // first extra line. For an active reminder, the second extra line says whether it
                // runs today or when it runs next.
                case 5:
                    String strTickDate = DateTimeUtility.getDateTimeString(tick_Date,"dd/MM/yyyy");
                    String strNowDate = DateTimeUtility.getCurrentDateTimeString("dd/MM/yyyy");
                    String timeRun = DateTimeUtility.getDateTimeString(tick_Date,"HH:mm");
                    remind_str = "Lúc "+timeRun+" 2 ngày 1 lần, bắt đầu từ ngày "+strTickDate;
                    repeat_text = " 2 ngày 1 lần";
                    holder.remind_repeat_desc1.setVisibility(View.VISIBLE);
                    holder.remind_repeat_desc1.setText("Bắt đầu từ ngày "+strTickDate);

                    if(remider.getStatusId() == 1){
                        String nextDateRemiderText = "";
                        // Formatting and reparsing with dd/MM/yyyy drops the time of day, so both
                        // values are midnights and their difference counts calendar days;
                        // TimeUnit.DAYS.convert truncates any remainder.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        Date tickDate = sdf.parse(strTickDate);
                        Date nowDate = sdf.parse(strNowDate);
                        // Before the start date no next-occurrence text is built, so the second
                        // extra line stays hidden.
                        if(nowDate.getTime() >= tickDate.getTime()){
                            long difference = nowDate.getTime() - tickDate.getTime();
                            long daysBetween = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
                            if(daysBetween >= 0)
                            {
                                // An even day count means today is a reminder day. A start three
                                // days ago gives 3 % 2 = 1, so the next run is tomorrow; a start
                                // four days ago gives 0.
                                long day_th = daysBetween%2;
                                Calendar calendar = Calendar.getInstance();
                                if(day_th == 0){
                                    // Today's date joined with the reminder time is compared with
                                    // the current moment; if that time has not passed yet, the
                                    // text says it happens today.
                                    Date nowDateWithRemider = DateTimeUtility.stringToDate(strNowDate+" "+timeRun+":00","dd/MM/yyyy HH:mm:ss");
                                    if (nowDateWithRemider.getTime() >= calendar.getTime().getTime()) {
                                        nextDateRemiderText = "Diễn ra hôm nay";
                                    }
                                }
                                // Reached on an odd day, when the next run is tomorrow, or on a
                                // reminder day whose time has already passed, when the next run is
                                // the day after tomorrow.
                                if(nextDateRemiderText.isEmpty()) {
                                    nextDateRemiderText = "Diễn ra lần tiếp theo " + (day_th==0?"vào ngày kia":"vào ngày mai");
                                }
                            }
                        }
                        if(!nextDateRemiderText.isEmpty()) {
                            holder.remind_repeat_desc2.setVisibility(View.VISIBLE);
                            holder.remind_repeat_desc2.setText(nextDateRemiderText);
                        }
                    }
                    break;
                // Type 7 is a single occurrence, so the full date with year is shown.
                case 7:
                    remind_str =  "Lúc "+DateTimeUtility.getDateTimeString(tick_Date,"HH:mm")+
                            " ngày "+DateTimeUtility.getDateTimeString(tick_Date,"dd/MM/yyyy");
                    repeat_text = "Ngày "+DateTimeUtility.getDateTimeString(tick_Date,"dd/MM/yyyy");
                    break;

            }
            time_show = time_show_;
            holder.remind_time.setText(time_show);
            holder.remind_repeat_desc.setText(repeat_text);


            String user_cr_text = "";
            // A non-null creator name always wins. Otherwise the fallback is the patient text for
            // type 2 or the doctor text for type 1, and it stays empty for any other type. The
            // same branch records the row's ViewRemiderType on the holder.
            if(remider.getRemiderTypeId() == 2){
                holder.viewRemiderType = ViewRemiderType.PERSONAL;
                if(remider.getCrUserName() == null){
                    user_cr_text = "Tạo bởi: Bệnh nhân";
                }
            }else if(remider.getRemiderTypeId() == 1){
                holder.viewRemiderType = ViewRemiderType.DOCTOR;
                if(remider.getCrUserName() == null){
                    user_cr_text = "Tạo bởi: Bác sỹ";
                }
            }
            if(remider.getCrUserName() != null) {
                user_cr_text = "Tạo bởi: " + remider.getCrUserName();
            }
            holder.remind_title.setText(remider.getRemiderTitle());
            holder.remind_user_create.setText(user_cr_text);

            // Status id 1 means switched on; every other status renders the switch off.
            boolean isDefaultChecked = false;
            if(remider.getStatusId() == 1)
            {
                isDefaultChecked = true;
            }
            this.updateByStatus(holder,remider,isDefaultChecked);

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }



    /**
     * Sets the switch to the stored status without reporting it as a user change. Without removing
     * the listener first, setChecked on a recycled holder would call onCheckedChanged and send the
     * bound reminder to the callback as if the user had toggled it. The holder is attached again
     * afterwards so real taps still report.
     */
    private void updateByStatus(RemiderViewHolder holder,Remider remider,boolean defaultCheckValue){
        try {
            holder.onStatus.setOnCheckedChangeListener(null);
            if (defaultCheckValue) {
                holder.onStatus.setChecked(true);
            } else {
                holder.onStatus.setChecked(false);
            }
            holder.onStatus.setOnCheckedChangeListener(holder);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    @Override
    public int getItemCount() {
        return (listData == null) ? 0 : listData.size();
    }

    /**
     * Holds one row's views and is itself the listener for the switch, the delete icon, the
     * history button and the two row areas; the constructor wires them once and binding only
     * changes content.
     */
    public class RemiderViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
        TextView remind_time,remind_min_text,remind_repeat_desc,remind_title,remind_user_create,
                remind_repeat_desc1,
                remind_repeat_desc2,btnViewHistoryConfirm;
        ViewRemiderType viewRemiderType;
        RelativeLayout viewTime;
        LinearLayout viewInfor;
        SwitchCompat onStatus;
        ImageView btnDeleteRemider;

        public RemiderViewHolder(@NonNull View view) {
            super(view);
            remind_time = (TextView) view.findViewById(R.id.remind_time);
            remind_min_text = (TextView) view.findViewById(R.id.remind_min_text);
            remind_repeat_desc = (TextView) view.findViewById(R.id.remind_repeat_desc);
            remind_title = (TextView) view.findViewById(R.id.remind_title);
            remind_user_create = (TextView) view.findViewById(R.id.remind_user_create);
            remind_repeat_desc1 = (TextView) view.findViewById(R.id.remind_repeat_desc1);
            remind_repeat_desc2 = (TextView) view.findViewById(R.id.remind_repeat_desc2);
            viewTime = (RelativeLayout) view.findViewById(R.id.viewTime);
            viewInfor= (LinearLayout) view.findViewById(R.id.viewInfor);


            btnViewHistoryConfirm  =(TextView) view.findViewById(R.id.btnViewHistoryConfirm);
            // Extra description lines start hidden; onBindViewHolder hides them again on every
            // bind.
            remind_repeat_desc1.setVisibility(View.GONE);
            remind_repeat_desc2.setVisibility(View.GONE);
            onStatus = (SwitchCompat) view.findViewById(R.id.on_off);
            btnDeleteRemider = (ImageView) view.findViewById(R.id.btnDeleteRemider);
            btnDeleteRemider.setOnClickListener(this);
            onStatus.setOnCheckedChangeListener(this);
            viewTime.setOnClickListener(this);
            viewInfor.setOnClickListener(this);
            btnViewHistoryConfirm.setOnClickListener(this);
        }


        /**
         * Ignores events while the holder has no adapter position, such as during removal.
         * Otherwise it reports the new checked state with the reminder taken from the current
         * listData at that position.
         */
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            Remider remider =  listData.get(adapterPosition);
            mSwitchCompatOnCheckedChanged.onCheckedChanged(compoundButton, b, remider, adapterPosition);
        }

        @Override
        public void onClick(View view) {
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            Remider remider =  listData.get(adapterPosition);

            // Maps the tapped view to the action code passed to OnClickRemider: 20 for the history
            // button, 1 for the delete icon, and 2 for both the time area and the info area.
            // Clicks on any other view send nothing.
            switch (view.getId()){
                case R.id.btnViewHistoryConfirm:
                    mOnClickRemider.onClick(20,remider);
                    break;
                case R.id.btnDeleteRemider:
                    mOnClickRemider.onClick(1,remider);
                    break;
                case R.id.viewInfor:
                case R.id.viewTime:
                    mOnClickRemider.onClick(2,remider);
                    break;
            }
        }
    }
    /**
     * Row kind chosen in onBindViewHolder from the reminder type id: 2 gives PERSONAL, 1 gives
     * DOCTOR.
     */
    public enum ViewRemiderType{
        PERSONAL,
        DOCTOR
    }
    /**
     * Receives the action code chosen in RemiderViewHolder.onClick together with the reminder of
     * the clicked row.
     */
    public interface OnClickRemider {
        void onClick(int action,Remider remider);
    }

    /**
     * Receives each user toggle of a row's switch with the new state, the row's reminder and its
     * adapter position; binding does not call it.
     */
    public interface RemiderListAdapterSwitchCompatOnCheckedChanged {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked, Remider remider, int position);
    }
}

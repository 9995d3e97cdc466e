/*
 * Shows one patient's header (an avatar chosen by gender, the name and the mobile number) above
 * four tabbed pages, and lets the user start a voice call or open a chat with that patient.
 * onCreate decodes the patient from the "MyPatient" JSON extra. initUI then wires the views, the
 * tab strip and the pager adapter, which receives the patient. bindData fills the header. The same
 * patient JSON is passed on to the chat screen. The call path reads the shared static
 * CommonMilatro client and sends the patient's id and name to the outgoing-call screen.
 */
package com.evbetor.suckhoe24;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.evbetor.suckhoe24.Activity.Milatro.OutgoingCallActivity;
import com.evbetor.suckhoe24.Apdaters.MenuFragmentPagerAdapter;
import com.evbetor.suckhoe24.Services.CommonMilatro;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;
import com.evbetor.suckhoe24lib.utils.MenuItem;
import com.evbetor.suckhoe24lib.utils.milatro.MilatroUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PatientDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private MenuFragmentPagerAdapter adapter;
    private TabLayout tabLayout;
    private List<MenuItem<String>> menuItemList;

    private CircleImageView ivUserPatientImage;
    private TextView tvUserPatientFullname, tvUserPatientInforOther;
    private Button tvNumberUserChatNew;
    private ImageButton btnNumberUserChatNew;
    private ImageButton btnCall, back_title;

    private MyPatient mMyPatient;
    /**
     * Set when the chat screen is launched, and cleared in onResume or when launching throws, so a
     * quick double tap starts the chat screen only once.
     */
    private boolean onClickChat = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_detail);
        Intent intent = getIntent();
        if (intent.hasExtra("MyPatient")) {
            // A malformed extra is caught here and leaves mMyPatient null, which the check below
            // treats the same as a missing patient.
            try {
                String jsonMyPatient = intent.getStringExtra("MyPatient");
                if (jsonMyPatient != null && jsonMyPatient.length() > 0) {
                    mMyPatient = new Gson().fromJson(jsonMyPatient, MyPatient.class);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // A user id of zero or less counts as no patient, the same rule bindData and callMilatro
        // apply; finish() does not return, so initUI and bindData still run after it.
        if (mMyPatient == null || mMyPatient.getUserId() <= 0) {
            Toast.makeText(this, getString(R.string.get_patient_null), Toast.LENGTH_LONG).show();
            finish();
        }
        initUI();
        bindData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onClickChat = false;
    }

    private void initUI() {
        btnCall = findViewById(R.id.btnCall);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabLayout);
        ivUserPatientImage = findViewById(R.id.ivUserPatientImage);
        tvUserPatientFullname = findViewById(R.id.tvUserPatientFullname);

        tvUserPatientInforOther = findViewById(R.id.tvUserPatientInforOther);
        tvNumberUserChatNew = findViewById(R.id.tvNumberUserChatNew);
        back_title = findViewById(R.id.back_title);
        btnNumberUserChatNew = findViewById(R.id.btnNumberUserChatNew);
        btnCall.setOnClickListener(this);
        back_title.setOnClickListener(this);
        btnNumberUserChatNew.setOnClickListener(this);

        // Linking before the adapter exists gives an empty strip; the second setupWithViewPager
        // below, after setAdapter, rebuilds the tabs from the new adapter.
        tabLayout.removeAllTabs();
        tabLayout.setupWithViewPager(viewPager);

        // Tab order follows the list order rather than the ids, so the item with id 103 comes
        // third and the one with id 102 comes last.
        menuItemList = new ArrayList<>();
        menuItemList.add(new MenuItem<>(100, getString(R.string.title_menu_benhan)));
        menuItemList.add(new MenuItem<>(101, getString(R.string.title_menu_ketquado)));
        menuItemList.add(new MenuItem<>(103, getString(R.string.title_menu_holter)));
        menuItemList.add(new MenuItem<>(102, getString(R.string.title_menu_chidinh)));

        adapter = new MenuFragmentPagerAdapter(this, menuItemList, getSupportFragmentManager());
        // The patient is handed to the adapter before setAdapter, so pages built during attachment
        // can already read it.
        adapter.setMyPatient(mMyPatient);
        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);
        adapter.notifyDataSetChanged();
    }

    private void bindData() {
        try {
            if (mMyPatient != null && mMyPatient.getUserId() > 0) {
                String strFullname = mMyPatient.getFullname();
                String strMobile = mMyPatient.getMobile();
                // An empty or null name or mobile is replaced by a placeholder string, so the
                // header is never left blank.
                if (strFullname == null || strFullname.length() == 0) {
                    strFullname = getString(R.string.fullname_null);
                }
                if (strMobile == null || strMobile.length() == 0) {
                    strMobile = getString(R.string.title_p_mobile);
                }
                // Only gender id 1 picks the male icon; every other value, including 0, picks the
                // female icon.
                if (mMyPatient.getGenderId() == 1) {
                    // Context.getDrawable(int) exists only from API 21, so older devices set the
                    // same mipmap by resource id.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ivUserPatientImage.setImageDrawable(getDrawable(R.mipmap.ic_male_blue));
                    } else {
                        ivUserPatientImage.setImageResource(R.mipmap.ic_male_blue);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ivUserPatientImage.setImageDrawable(getDrawable(R.mipmap.ic_female_blue));
                    } else {
                        ivUserPatientImage.setImageResource(R.mipmap.ic_female_blue);
                    }
                }
                tvUserPatientFullname.setText(strFullname);
                tvUserPatientInforOther.setText(strMobile);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_title: {
                    onBackPressed();
                    break;
                }
                case R.id.btnCall: {
                    callMilatro();
                    break;
                }
                case R.id.btnNumberUserChatNew: {
                    // The flag is set before startActivity, so a second tap arriving before
                    // onResume is ignored.
                    if (!onClickChat) {
                        onClickChat = true;
                        Intent intentRoomChat = new Intent(this, RoomChatActivity.class);
                        // The chat screen receives the patient as JSON plus a "From" tag naming
                        // this screen as the caller.
                        intentRoomChat.putExtra("MyPatient", new Gson().toJson(mMyPatient));
                        intentRoomChat.putExtra("From", "PatientDetailActivity");
                        startActivity(intentRoomChat);
                    }
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Clearing the flag on failure lets the user tap chat again, since onResume will not
            // run for a launch that never happened.
            onClickChat = false;
        }
    }

    private void callMilatro() {
        try {
            // The call goes out only through a static client that exists and reports connected.
            // Otherwise a connection is started and a message is shown; this method does not wait
            // for the connection, so no call is placed on that tap.
            if (CommonMilatro.mMilatroClient != null && CommonMilatro.mMilatroClient.isConnected()) {
                if (mMyPatient != null && mMyPatient.getUserId() > 0) {
                    Intent intent = new Intent(this, OutgoingCallActivity.class);
                    intent.putExtra("from", CommonMilatro.mMilatroClient.getUserId());
                    // String concatenation turns the numeric id into text, and a null full name
                    // becomes the literal text "null" in the "name" extra.
                    intent.putExtra("to", "" + mMyPatient.getUserId());// Put the username in here
                    intent.putExtra("name", "" + mMyPatient.getFullname());// Put the name in here
                    intent.putExtra("is_video_call", false);

                    startActivity(intent);
                }
            } else {
                CommonMilatro.connect(this);
                MilatroUtils.reportMessage(this, "Milatro session not connected");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

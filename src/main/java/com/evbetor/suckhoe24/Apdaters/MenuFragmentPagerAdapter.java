/*
 * Supplies the pages of a ViewPager from a list of menu items, building one fragment per page from
 * each item's menu id. Patient pages (ids 100-103) receive the patient set with setMyPatient.
 * Holter report pages (ids 106-109) receive the report response, request, patient and holter set
 * through the m-prefixed setters, and ids 104 and 105 need no data. Fragments take these values
 * when they are built, so the setters must run before the pager creates the pages. Page titles and
 * the page count come from the same menu list.
 */
package com.evbetor.suckhoe24.Apdaters;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.evbetor.suckhoe24.Fragments.HolterAnalysisTableFragment;
import com.evbetor.suckhoe24.Fragments.HolterChartFragment;
import com.evbetor.suckhoe24.Fragments.HolterInformationFragment;
import com.evbetor.suckhoe24.Fragments.MedicalRecordFragment;
import com.evbetor.suckhoe24.Fragments.NotifyFragment;
import com.evbetor.suckhoe24.Fragments.PatientFragment;
import com.evbetor.suckhoe24.Fragments.UserMeasurementResultFragment;
import com.evbetor.suckhoe24.Fragments.UserPatientHolterFragment;
import com.evbetor.suckhoe24.Fragments.UserTermFragment;
import com.evbetor.suckhoe24.Fragments.VerdictResultFragment;
import com.evbetor.suckhoe24lib.objects.apiobjects.ABPMReportRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.ABPMReportResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.Holter;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;
import com.evbetor.suckhoe24lib.utils.MenuItem;

import java.util.List;

public class MenuFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<MenuItem<String>> menuItemList;
    /**
     * Patient passed to the pages for ids 100 to 103. It is separate from mMyPatient, which only
     * the holter pages use.
     */
    private MyPatient myPatient;
    private Context mContext;
    private ABPMReportResponse mABPMReportResponse;
    private ABPMReportRequest mABPMReportRequest;
    private MyPatient mMyPatient;
    private Holter mHolter;

    /**
     * This constructor leaves the menu list null, so getCount returns 0 until setMenuItemList is
     * called.
     */
    public MenuFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public MenuFragmentPagerAdapter(Context _context, List<MenuItem<String>> _menuItemList, FragmentManager fm){
        super(fm);
        this.mContext = _context;
        this.menuItemList = _menuItemList;
    }

    @Override
    public Fragment getItem(int i) {
        // Stays null when the list is null or empty, the item is null, or its id is not one of
        // 100-109. It also stays null when any exception is caught, e.g. an index past the end of
        // the list.
        Fragment frag = null;
        try {
            if(menuItemList != null && menuItemList.size() > 0){
                MenuItem<String> menuItem = menuItemList.get(i);
                if(menuItem != null){
                    switch (menuItem.getMenuId()){
                        case 100:
                            frag = new MedicalRecordFragment(MenuFragmentPagerAdapter.this.myPatient);
                            break;
                        case 101:
                            frag = new UserMeasurementResultFragment(MenuFragmentPagerAdapter.this.myPatient);
                            break;
                        case 102:
                            frag = new UserTermFragment(MenuFragmentPagerAdapter.this.myPatient);
                            break;
                        case 103:
                            frag = new UserPatientHolterFragment(MenuFragmentPagerAdapter.this.myPatient);
                            break;
                        case 104:
                            // The two strings are passed unchanged to PatientFragment's
                            // constructor.
                            frag = new PatientFragment("HISTORY_CHAT", "NotificationFragment");
                            break;
                        case 105:
                            frag = new NotifyFragment();
                            break;
                        case 106:
                            frag = new HolterInformationFragment(mABPMReportResponse, mABPMReportRequest, mMyPatient, mHolter);
                            break;
                        case 107:
                            frag = new HolterChartFragment(mABPMReportResponse, mABPMReportRequest, mMyPatient, mHolter);
                            break;
                        case 108:
                            frag = new HolterAnalysisTableFragment(mABPMReportResponse, mABPMReportRequest, mMyPatient, mHolter);
                            break;
                        case 109:
                            frag = new VerdictResultFragment(mABPMReportResponse, mABPMReportRequest, mMyPatient, mHolter);
                            break;
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return frag;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        try {
            MenuItem<String> menuItem = menuItemList.get(position);
            return menuItem.getMenuTitle();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // Reached when the list is null or the position is out of range; the caught exception
        // falls through to the base class title.
        return super.getPageTitle(position);
    }

    @Override
    public int getCount() {
        // Uses the same null rule as getItem, so a null list shows no pages.
        return (menuItemList == null) ? 0 : menuItemList.size();
    }

    public List<MenuItem<String>> getMenuItemList() {
        return menuItemList;
    }

    /**
     * Only replaces the reference; getCount and getItem read the new list on their next call.
     */
    public void setMenuItemList(List<MenuItem<String>> menuItemList) {
        this.menuItemList = menuItemList;
    }

    public MyPatient getMyPatient() {
        return myPatient;
    }

    public void setMyPatient(MyPatient myPatient) {
        this.myPatient = myPatient;
    }

    public void setmABPMReportResponse(ABPMReportResponse mABPMReportResponse) {
        this.mABPMReportResponse = mABPMReportResponse;
    }

    public void setmABPMReportRequest(ABPMReportRequest mABPMReportRequest) {
        this.mABPMReportRequest = mABPMReportRequest;
    }

    public void setmMyPatient(MyPatient mMyPatient) {
        this.mMyPatient = mMyPatient;
    }

    public void setmHolter(Holter mHolter) {
        this.mHolter = mHolter;
    }
}

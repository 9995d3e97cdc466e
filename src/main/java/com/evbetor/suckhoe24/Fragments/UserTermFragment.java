/*
 * Shows one patient's reminders in a pull-to-refresh list and lets the user add, edit, delete,
 * switch on or off, or view the history of each one. The patient comes from the constructor or,
 * after the system recreates the fragment, from the JSON in the arguments read back in onAttach,
 * and its user id keys the list request. Each resume or pull calls getRemidersList, whose reply
 * goes to bindData; bindData stores the list in lRemiders and gives it to one adapter, which is
 * built on the first load. The adapter calls back into onCheckedChanged and onClick. Switch and
 * delete changes go to the server first, and lRemiders changes only when the reply has status 1.
 * Add and edit open another activity with JSON extras, and the list is reloaded when the fragment
 * resumes.
 */
package com.evbetor.suckhoe24.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.evbetor.suckhoe24.Activity.Reminder.RemiderDetailActivity;
import com.evbetor.suckhoe24.AddRemindActivity;
import com.evbetor.suckhoe24.Apdaters.RemiderAdapter;
import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetRemidersList;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;
import com.evbetor.suckhoe24lib.objects.apiobjects.Remider;
import com.evbetor.suckhoe24lib.retrofit.apiimps.APIService;
import com.evbetor.suckhoe24lib.retrofit.apiimps.RemiderService;
import com.evbetor.suckhoe24lib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements both adapter callback interfaces, so bindData passes this fragment to the adapter
 * twice, once for switch changes and once for row actions.
 */
public class UserTermFragment extends Fragment implements RemiderAdapter.RemiderListAdapterSwitchCompatOnCheckedChanged, RemiderAdapter.OnClickRemider{
    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView. Everything that
     * builds views, toasts or requests reads this field.
     */
    private Context mContext;
    /**
     * Comes from the cast in onAttach, so a host that is not an AppCompatActivity throws there. It
     * is used only to start the history screen.
     */
    private AppCompatActivity appCompatActivity;
    private FloatingActionButton btnAddRemider;
    private Button btnAdd;
    private RemiderService remiderService;
    private RecyclerView rvRemider;
    /**
     * Null until the first list reply is bound. After that it is the list last passed to the
     * adapter's setListData. Switch updates change its entries in place and deletes remove entries
     * from it.
     */
    private List<Remider> lRemiders;
    private RemiderAdapter remiderAdapter;
    private SwipeRefreshLayout srlPatientRemider;
    private TextView tvMsgRemider;

    /**
     * The user id from this object is the only varying field of the list request. It is also sent
     * whole as a JSON extra to the add and edit form.
     */
    private MyPatient mMyPatient;

    /**
     * True from just before a list request is enqueued until its reply or failure comes back.
     * While it is set, getRemidersList returns at once and a pull-to-refresh only stops the
     * spinner.
     */
    private boolean waitLoad = false;

    private boolean statusSelectAll = false;

    public UserTermFragment() {
    }

    /**
     * When Android recreates a fragment it uses the no-argument constructor, and onAttach then
     * reads the patient back from the arguments.
     */
    public UserTermFragment(MyPatient myPatient) {
        this.mMyPatient = myPatient;
        // Kept in the arguments too, so a fragment that the system recreates gets the patient back.
        Bundle args = new Bundle();
        // Stored as a JSON string under the key "MyPatient", the same key onAttach reads and
        // parses back into a MyPatient.
        args.putString("MyPatient", new Gson().toJson(mMyPatient));
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_term, container, false);
        try {
            // mContext is already set here, because onAttach runs before onCreateView. If anything
            // in this block throws, the trace is printed and the view is still returned, possibly
            // without its listeners.
            remiderService = APIService.getRemiderService(mContext);
            //bind view
            srlPatientRemider = view.findViewById(R.id.srlPatientRemider);
            tvMsgRemider = view.findViewById(R.id.tvMsgRemider);
            rvRemider = view.findViewById(R.id.rvRemider);//Recyclerview
            btnAddRemider = view.findViewById(R.id.btnAddRemider);
            btnAdd = view.findViewById(R.id.btnAdd);

            //Bind event
            btnAddRemider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A blank Remider opens the form empty. The edit action in onClick sends the
                    // tapped reminder to the same form instead.
                    showFormAddRemider(new Remider());//In form tạo nhắc nhở
                }
            });
            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFormAddRemider(new Remider());
                }
            });

            //Set adapter recyclerview
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            rvRemider.setLayoutManager(linearLayoutManager);
            // The list's own size in the layout does not depend on its items, so RecyclerView can
            // skip a full layout pass when the adapter contents change.
            rvRemider.setHasFixedSize(true);
            //Divider view list
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider_item_decoration));
            rvRemider.addItemDecoration(dividerItemDecoration);

            //Bind event for swipe view
            srlPatientRemider.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull while a load is in flight only turns off the spinner the pull just
                    // showed. The running request's callback ends the load.
                    if(!waitLoad){
                        //In danh sách
                        getRemidersList();
                    } else {
                        srlPatientRemider.setRefreshing(false);
                    }
                }
            });

        } catch (Exception ex){
            ex.printStackTrace();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so a reminder saved in the add or edit activity appears when
        // the user comes back here.
        getRemidersList();
    }

    //In form tạo nhắc nhở
    private void showFormAddRemider(Remider remider){
        try{
            // getActivity is null once the fragment is detached, and then nothing is started.
            if(remider!=null && getActivity()!=null){
                Intent intent = new Intent(this.mContext, AddRemindActivity.class);
                // Both extras are Gson JSON strings under fixed keys, which the receiving activity
                // has to parse with the same names.
                intent.putExtra("Remider", new Gson().toJson(remider));
                intent.putExtra("MyPatient", new Gson().toJson(mMyPatient));
                getActivity().startActivity(intent);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }



    private void getRemidersList(){
        try{
            // The network check comes before the waitLoad check, so when offline the toast shows
            // even while an earlier load is still running.
            if(Utils.checkNetworkEnable(mContext)){
                //Kiem tra trang thai load du lieu
                if(waitLoad) return;
                GetRemidersList getRemidersList = new GetRemidersList();
                // Every request uses the same type id 0 and page index 0. Only the patient's user
                // id changes between calls.
                getRemidersList.setRemiderTypeId(0);
                getRemidersList.setPageIndex(0);
                // A null patient throws here before waitLoad is set. The outer catch prints the
                // trace, and later loads are not blocked by a stuck flag.
                getRemidersList.setUserId(mMyPatient.getUserId());
                // Set before enqueue, so a pull-to-refresh that arrives while the call is pending
                // is dropped.
                waitLoad = true;
                srlPatientRemider.setRefreshing(true);
                APIRequest<GetRemidersList> m_APIRequest = new APIRequest<GetRemidersList>(mContext);
                m_APIRequest.setData(getRemidersList);
                Call<APIResponse<List<Remider>>> callback = remiderService.getRemidersListByUser(m_APIRequest);
                callback.enqueue(new Callback<APIResponse<List<Remider>>>() {
                    @Override
                    public void onResponse(Call<APIResponse<List<Remider>>> call, Response<APIResponse<List<Remider>>> response) {
                        try{
                            APIResponse<List<Remider>> result = response.body();
                            // Starts empty, so a null body, a status other than 1, or null data
                            // binds an empty list. For example, status 0 gives size 0, which shows
                            // tvMsgRemider.
                            List<Remider> remiderList = new ArrayList<>();
                            if(result!=null && result.getStatus()==1 && result.getData()!=null){
                                remiderList = result.getData();
                            }

                            bindData(remiderList);

                        }catch(Exception ex){
                            ex.printStackTrace();
                        } finally {
                            // In finally, so a throw inside bindData still clears the flag and the
                            // spinner, and the next load is not blocked.
                            waitLoad = false;
                            srlPatientRemider.setRefreshing(false);
                        }

                    }

                    @Override
                    public void onFailure(Call<APIResponse<List<Remider>>> call, Throwable t) {
                        // On a network failure, the list from the last successful load stays on
                        // screen unchanged.
                        waitLoad = false;
                        srlPatientRemider.setRefreshing(false);
                    }
                });
            } else {
                // Offline, the spinner a pull may have started is stopped, and the user gets a
                // toast instead.
                srlPatientRemider.setRefreshing(false);
                Toast.makeText(mContext, mContext.getResources().getString(R.string.not_connect_internet), Toast.LENGTH_SHORT).show();
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    private void bindData(List<Remider> remiderList){
        // A null list leaves the current rows and the empty message as they are.
        if(remiderList==null) return;
        try{
            this.lRemiders = remiderList;
            // The adapter is made only once. Later loads give it the new list through setListData
            // and redraw it.
            if(remiderAdapter==null){
                remiderAdapter = new RemiderAdapter(mContext, remiderList, this, this);
                rvRemider.setAdapter(remiderAdapter);
            }
            // The empty message shows exactly when the server returned zero reminders.
            if(this.lRemiders.size()==0)
                tvMsgRemider.setVisibility(View.VISIBLE);
            else
                tvMsgRemider.setVisibility(View.GONE);

            remiderAdapter.setListData(lRemiders);
            remiderAdapter.notifyDataSetChanged();

        } catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // Runs only when the no-argument constructor was used, as after recreation. It restores
        // the patient the other constructor saved.
        if (mMyPatient == null && getArguments() != null) {
            mMyPatient = new Gson().fromJson(getArguments().getString("MyPatient"), MyPatient.class);
        }
        this.appCompatActivity = (AppCompatActivity) context;
    }



    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, Remider remider, int positions) {
        // Works from the list entry at positions, not from the remider argument. It copies that
        // entry by writing it to JSON and parsing it back, so the copy shares no fields with the
        // entry.
        if(lRemiders.get(positions)!=null){
            Remider remiderFocus = new Gson().fromJson(new Gson().toJson(lRemiders.get(positions)), Remider.class);
            // A status of 1 becomes 0 and anything else becomes 1. The flip is applied to a copy,
            // and reaches the list entry only when the server accepts it.
            remiderFocus.setStatusId(remiderFocus.getStatusId()==1?0:1);
            updateRemider(remiderFocus);
        }
    }

    private void updateRemider(Remider remider){
        try{
            // An id of 0 or less, or no network, sends nothing. The redraw in the else branch then
            // puts the switch back to the stored status.
            if(remider!=null && remider.getRemiderId()>0 && Utils.checkNetworkEnable(mContext)){
                APIRequest<Remider> m_APIRequest = new APIRequest<Remider>(mContext);
                m_APIRequest.setData(remider);
                Call<APIResponse<Remider>> callback = remiderService.updateRemider(m_APIRequest);
                callback.enqueue(new Callback<APIResponse<Remider>>() {
                    @Override
                    public void onResponse(Call<APIResponse<Remider>> call, Response<APIResponse<Remider>> response) {
                        try{
                            APIResponse<Remider> result = response.body();
                            if(result!=null){
                                // The server's message is shown whatever the status. Only status 1
                                // changes the stored list.
                                Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                                if(result.getStatus()==1){
                                    // Matched by remiderId rather than position, so the right
                                    // entry changes even if the list was reloaded or reordered
                                    // while the call was pending. The break stops at the first
                                    // match.
                                    for(int i=0; i<lRemiders.size();i++){
                                        if(lRemiders.get(i).getRemiderId()==remider.getRemiderId()){
                                            lRemiders.get(i).setStatusId(remider.getStatusId());
                                            break;
                                        }
                                    }
                                    remiderAdapter.setListData(lRemiders);
                                }
                            } else {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.title_r_update_fail), Toast.LENGTH_SHORT).show();
                            }
                            // Redrawn on failure too, so a switch the server refused shows the stored
                            // status again.
                            remiderAdapter.notifyDataSetChanged();
                        } catch (Exception e){
                            e.printStackTrace();
                        } finally {
                            // Clears the same flag and spinner as a list load, although no list
                            // load is started by an update.
                            waitLoad = false;
                            srlPatientRemider.setRefreshing(false);
                        }
                    }
                    @Override
                    public void onFailure(Call<APIResponse<Remider>> call, Throwable t) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.title_r_update_fail), Toast.LENGTH_SHORT).show();
                        // A failed call changed nothing in lRemiders, so redrawing shows the
                        // switch in its stored state again.
                        remiderAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                remiderAdapter.notifyDataSetChanged();
            }
        }catch (Exception e){
         e.printStackTrace();
        }
    }

    private void deleteRemider(Remider rqRemider){
        try{
            // Unlike updateRemider, this has no else branch. With no network or an id of 0 or
            // less, nothing happens and no message is shown.
            if(rqRemider!=null && rqRemider.getRemiderId()>0 && Utils.checkNetworkEnable(mContext)){
                APIRequest<Remider> m_APIRequest = new APIRequest<Remider>(mContext);
                m_APIRequest.setData(rqRemider);
                Call<APIResponse<Remider>> callback = remiderService.deleteRemider(m_APIRequest);
                callback.enqueue(new Callback<APIResponse<Remider>>() {
                    @Override
                    public void onResponse(Call<APIResponse<Remider>> call, Response<APIResponse<Remider>> response) {
                        try{
                            APIResponse<Remider> result = response.body();
                            if(result!=null){
                                Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                                if(result.getStatus()==1){
                                    for(int i=0; i<lRemiders.size();i++){
                                        if(lRemiders.get(i).getRemiderId()==rqRemider.getRemiderId()){
                                            // Removes only the first entry with a matching id. If
                                            // none matches, the list is left as it was and is
                                            // still redrawn.
                                            lRemiders.remove(i);
                                            break;
                                        }
                                    }
                                    remiderAdapter.setListData(lRemiders);
                                    remiderAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // A reply with no body counts as a failure. A body with a status
                                // other than 1 only shows the server's message.
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.title_r_delete_fail), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(Call<APIResponse<Remider>> call, Throwable t) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.title_r_delete_fail), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(int type, final Remider remider) {
        //-----------------Xu ly tham cho view in recyclerview
        try{
            // The adapter sends 1 for delete, 2 for edit and 20 for history. Any other value does
            // nothing.
            switch (type){
                case 1://xoá nhắc nhớ
                    //Confirm truoc khi xoa
                    AlertDialog myQuittingDialogBox =new AlertDialog.Builder(mContext, R.style.DialogTheme)
                            .setTitle(mContext.getResources().getString(R.string.title_r_confirm_delete))
                            .setMessage(mContext.getResources().getString(R.string.desc_r_confirm_delete))
                            .setPositiveButton(mContext.getResources().getString(R.string.btn_r_confirm_ok), new DialogInterface.OnClickListener() {
                                // The dialog is dismissed before the request is sent. The reminder
                                // is the one captured when the row was tapped.
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                    deleteRemider(remider);
                                }
                            })
                            .setNegativeButton(mContext.getResources().getString(R.string.btn_r_confirm_cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();
                    myQuittingDialogBox.show();
                    break;
                case 2://Sửa nhắc nhớ
                    // Editing reuses the add form. It passes the existing reminder, with its id,
                    // instead of a blank one.
                    showFormAddRemider(remider);
                    break;
                case 20://Xem lich su nhac nho
                    showFormHistoryConfirmRemider(remider);
                    break;
                default:
                    break;
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void showFormHistoryConfirmRemider(Remider remider){
        // A null reminder opens nothing.
        if(remider==null) return;
        try{
            Intent intent = new Intent(mContext, RemiderDetailActivity.class);
            intent.putExtra("Remider", new Gson().toJson(remider));
            // Starts from the cast host activity, while showFormAddRemider uses getActivity and
            // checks it for null first.
            appCompatActivity.startActivity(intent);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

}

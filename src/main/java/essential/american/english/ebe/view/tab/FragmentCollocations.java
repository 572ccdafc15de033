/*
 * A fragment tab that loads the saved collocations for the type in its arguments and shows them in
 * a vertical RecyclerView, or a No result message when there are none. onCreateView binds the
 * views, stores the type, builds the interactor and calls LoadData. The LoadData callback builds
 * the adapter, and tapping a row opens the detail screen with the whole list and the tapped
 * position.
 */
package essential.american.english.ebe.view.tab;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import essential.american.english.ebe.R;
import essential.american.english.ebe.adapter.CollocationsAdapter;
import essential.american.english.ebe.model.CollocationsInterator;
import essential.american.english.ebe.model.LoadCallBackListenerOut;
import essential.american.english.ebe.model.entity.Collocations;
import essential.american.english.ebe.view.collocations.CollocationsDetailActivity;

import java.util.ArrayList;

public class FragmentCollocations extends Fragment implements View.OnClickListener {
    View rootView;
    ProgressBar progressBar;
    TextView tvNotification;
    /**
     * Static and shared by every instance: each onCreateView overwrites it with its own ARG_TYPE,
     * so LoadData queries with the type of the most recently created view.
     */
    static String TYPE;
    /**
     * Points to the fragment whose view was created last, letting other code call LoadData on it
     * to reload the list.
     */
    public static FragmentCollocations instance;
    public static final String ARG_PAGE = "ARG_PAGE";
    public static final String ARG_TYPE = "ARG_TYPE";
    CollocationsAdapter collocationsAdapter = null;
    CollocationsInterator collocationsInterator;
    public RecyclerView recyclerList;

    /**
     * Keeps page and type in the arguments bundle, so they are still there when the system
     * recreates the fragment; onCreateView reads only ARG_TYPE.
     */
    public static FragmentCollocations newInstance(int page,String TYPE) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putString(ARG_TYPE, TYPE);
        FragmentCollocations fragment = new FragmentCollocations();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collocations, null);
        InitId();
        instance = this;
        // Must be set before LoadData runs, because GetListSave is queried with this type.
        TYPE = getArguments().getString(ARG_TYPE);

        // The interactor has to exist before LoadData, which calls GetListSave on it; InitId has
        // already bound the views that the callback updates.
        collocationsInterator = new CollocationsInterator(getActivity());
        LoadData();

        return rootView;
    }

    private void InitId(){
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        recyclerList = (RecyclerView) rootView.findViewById(R.id.recyclerList);
        tvNotification = (TextView) rootView.findViewById(R.id.tvNotification);
    }

    public void LoadData(){
        collocationsInterator.GetListSave(TYPE, new LoadCallBackListenerOut<ArrayList<Collocations>>() {
            @Override
            public void onSuccess(ArrayList<Collocations> list) {
                // A non-empty list hides the message and shows the list; zero items shows No
                // result and hides the list instead.
                if (list.size() > 0){
                    tvNotification.setVisibility(View.GONE);
                    recyclerList.setVisibility(View.VISIBLE);

                    LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                    // The layout manager and adapter are built fresh on every successful load, so
                    // calling LoadData again replaces the previous adapter with one over the new
                    // list.
                    recyclerList.setLayoutManager(llm);
                    collocationsAdapter = new CollocationsAdapter(getActivity(), list, new CollocationsAdapter.CollocationsAdapterListener() {
                        @Override
                        public void click_item(Collocations item, int position) {
                            Intent intent = new Intent(getActivity(), CollocationsDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // Sends the whole list plus the tapped position inside the
                            // COLLOCATIONS bundle, so the detail screen can start at that item;
                            // tapping the third row, for example, sends index 2.
                            bundle.putSerializable("objects", list);
                            bundle.putInt("index", position);
                            intent.putExtra("COLLOCATIONS", bundle);
                            startActivity(intent);
                        }

                        @Override
                        public void click_like(Collocations item, int position) {

                        }

                        @Override
                        public void check_filter(int size) {

                        }
                    });
                    recyclerList.setItemAnimator(new DefaultItemAnimator());
                    recyclerList.setAdapter(collocationsAdapter);
                }else{
                    tvNotification.setVisibility(View.VISIBLE);
                    tvNotification.setText("No result");
                    recyclerList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Collocations> t) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }
    }
}

/*
 * A fragment tab that loads the saved thesaurus entries for the type in its arguments and lists
 * them vertically, or shows No result when there are none. onCreateView binds the views, reads the
 * type, creates the interactor and calls LoadData. The LoadData callback wires up the adapter, and
 * tapping an entry opens the thesaurus detail screen with the full list and the tapped index.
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
import essential.american.english.ebe.adapter.ThesaurusAdapter;
import essential.american.english.ebe.model.LoadCallBackListenerOut;
import essential.american.english.ebe.model.ThesaurusInterator;
import essential.american.english.ebe.model.entity.Thesaurus;
import essential.american.english.ebe.view.thesaurus.ThesaurusDetailActivity;

import java.util.ArrayList;

public class FragmentThesaurus extends Fragment {
    View rootView;
    ProgressBar progressBar;
    TextView tvNotification;
    /**
     * Static, so all instances share one value; each onCreateView overwrites it, and LoadData uses
     * the type from the view created most recently.
     */
    static String TYPE;
    public static final String ARG_PAGE = "ARG_PAGE";
    public static final String ARG_TYPE = "ARG_TYPE";
    ThesaurusAdapter thesaurusAdapter = null;
    ThesaurusInterator thesaurusInterator;
    public RecyclerView recyclerList;

    /**
     * Page and type go into the arguments bundle, so they survive recreation of the fragment; only
     * ARG_TYPE is read back, in onCreateView.
     */
    public static FragmentThesaurus newInstance(int page, String TYPE) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putString(ARG_TYPE, TYPE);
        FragmentThesaurus fragment = new FragmentThesaurus();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_thesaurus, null);
        InitId();
        // Read before LoadData because GetListSave is called with this type.
        TYPE = getArguments().getString(ARG_TYPE);

        // Must be created before LoadData, which calls GetListSave on it.
        thesaurusInterator = new ThesaurusInterator(getActivity());
        LoadData();

        return rootView;
    }

    private void InitId() {
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        recyclerList = (RecyclerView) rootView.findViewById(R.id.recyclerList);
        tvNotification = (TextView) rootView.findViewById(R.id.tvNotification);
    }

    private void LoadData() {
        thesaurusInterator.GetListSave(TYPE, new LoadCallBackListenerOut<ArrayList<Thesaurus>>() {
            @Override
            public void onSuccess(ArrayList<Thesaurus> list) {
                // Any entries show the list and hide the message; an empty list shows No result
                // and hides the RecyclerView.
                if (list.size() > 0){
                    tvNotification.setVisibility(View.GONE);
                    recyclerList.setVisibility(View.VISIBLE);

                    LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                    // Layout manager and adapter are recreated on each successful load, so the
                    // shown list is always the one from the latest callback.
                    recyclerList.setLayoutManager(llm);
                    thesaurusAdapter = new ThesaurusAdapter(getActivity(), list, new ThesaurusAdapter.ThesaurusAdapterListener() {
                        @Override
                        public void click_item(Thesaurus item, int position) {
                            Intent intent = new Intent(getActivity(), ThesaurusDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // The whole list, the tapped position and an empty type string travel
                            // in the WORD bundle; tapping the first entry sends index 0.
                            bundle.putSerializable("objects", list);
                            bundle.putInt("index", position);
                            bundle.putString("type", "");
                            intent.putExtra("WORD", bundle);
                            startActivity(intent);
                        }

                        @Override
                        public void check_filter(int size) {

                        }
                    });
                    recyclerList.setItemAnimator(new DefaultItemAnimator());
                    recyclerList.setAdapter(thesaurusAdapter);
                }else{
                    tvNotification.setVisibility(View.VISIBLE);
                    tvNotification.setText("No result");
                    recyclerList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Thesaurus> t) {

            }
        });
    }
}

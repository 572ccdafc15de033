/*
 * A fragment tab that loads the saved words for the type in its arguments and shows them in a
 * vertical RecyclerView, or No result when the list is empty. onCreateView binds the views,
 * records the type, creates the word interactor and calls LoadData. The LoadData callback builds
 * the adapter, and tapping a row opens the word detail screen with the whole list and the tapped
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
import essential.american.english.ebe.adapter.WordAdapter;
import essential.american.english.ebe.model.CollocationsInterator;
import essential.american.english.ebe.model.LoadCallBackListenerOut;
import essential.american.english.ebe.model.WordInterator;
import essential.american.english.ebe.model.entity.Word;
import essential.american.english.ebe.view.collocations.WordDetailActivity;

import java.util.ArrayList;

public class FragmentWord extends Fragment implements View.OnClickListener {
    View rootView;
    ProgressBar progressBar;
    TextView tvNotification;
    /**
     * Static and shared across all instances; every onCreateView overwrites it with its own
     * ARG_TYPE, so LoadData uses the type of the last created view.
     */
    static String TYPE;
    /**
     * Refers to the fragment whose view was created most recently, so other code can call the
     * public LoadData to refresh it.
     */
    public static FragmentWord instance;
    public static final String ARG_PAGE = "ARG_PAGE";
    public static final String ARG_TYPE = "ARG_TYPE";
    WordAdapter wordAdapter = null;
    CollocationsInterator collocationsInterator;
    WordInterator wordInterator;
    public RecyclerView recyclerList;

    /**
     * Stores page and type as arguments rather than fields, so the values survive recreation of
     * the fragment; onCreateView reads back only ARG_TYPE.
     */
    public static FragmentWord newInstance(int page,String TYPE) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putString(ARG_TYPE, TYPE);
        FragmentWord fragment = new FragmentWord();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_word, null);
        InitId();
        instance = this;
        // Has to be set before LoadData, since GetListSave is queried with it.
        TYPE = getArguments().getString(ARG_TYPE);

        // The interactor must exist before LoadData runs, because LoadData calls GetListSave on
        // it.
        wordInterator = new WordInterator(getActivity());
        LoadData();

        return rootView;
    }

    private void InitId(){
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        recyclerList = (RecyclerView) rootView.findViewById(R.id.recyclerList);
        tvNotification = (TextView) rootView.findViewById(R.id.tvNotification);
    }

    public void LoadData(){
        wordInterator.GetListSave(TYPE, new LoadCallBackListenerOut<ArrayList<Word>>() {
            @Override
            public void onSuccess(ArrayList<Word> list) {
                // At least one word shows the list and hides the message; zero words shows No
                // result and hides the list.
                if (list.size() > 0){
                    tvNotification.setVisibility(View.GONE);
                    recyclerList.setVisibility(View.VISIBLE);

                    LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                    // A new layout manager and adapter are built on each successful load, so a
                    // repeated LoadData replaces the old adapter with the new list.
                    recyclerList.setLayoutManager(llm);
                    wordAdapter = new WordAdapter(getActivity(), list, new WordAdapter.WordAdapterListener() {
                        @Override
                        public void click_item(Word item, int position) {
                            Intent intent = new Intent(getActivity(), WordDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // The full list and the tapped position are sent in a bundle under the
                            // WORD extra, the same key the thesaurus tab uses, so the detail
                            // screen can open at that word; the fifth row sends index 4.
                            bundle.putSerializable("objects", list);
                            bundle.putInt("index", position);
                            intent.putExtra("WORD", bundle);
                            startActivity(intent);
                        }

                        @Override
                        public void click_like(Word item, int position) {

                        }

                        @Override
                        public void check_filter(int size) {

                        }
                    });
                    recyclerList.setItemAnimator(new DefaultItemAnimator());
                    recyclerList.setAdapter(wordAdapter);
                }else{
                    tvNotification.setVisibility(View.VISIBLE);
                    tvNotification.setText("No result");
                    recyclerList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Word> t) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }
    }
}

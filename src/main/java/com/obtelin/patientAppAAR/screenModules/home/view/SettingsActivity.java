/*
 * Shows the installed languages as a list of radio buttons and switches the app's language when
 * the user saves. onCreate starts getLanguageData on a static single-thread executor, which loads
 * language rows from the database and builds one LangDto per row in the same order; the adapter is
 * attached once that load posts success. Tapping a row marks its LangDto as selected. Save stores
 * the matching language id and name in shared preferences, changes the resources' locale, and runs
 * saveLanguage, which loads that language's key/value strings into Restring before opening
 * HomeActivityNew. Cancel, back and a successful save each open HomeActivityNew and finish this
 * screen.
 */
package com.obtelin.patientAppAAR.screenModules.home.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ice.restring.Restring;
import com.obtelin.patientAppAAR.R;
import com.obtelin.patientAppAAR.application.App;
import com.obtelin.patientAppAAR.commons.data.local.LanguageMaster;
import com.obtelin.patientAppAAR.screenModules.base.BaseActivity;
import com.obtelin.patientAppAAR.screenModules.help.HelpActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.Nullable;

public class SettingsActivity extends BaseActivity {

    /**
     * Display rows for the list. Index i here matches index i in languageMasters because
     * getLanguageData builds both in one loop, and saveSettings relies on that pairing. The
     * adapter holds this same list object, not a copy.
     */
    List<LangDto> languages = new ArrayList<>();
    RecyclerView recyclerView;
    LanguageAdapter adapter;
    TextView cancelButton,saveButton;
    /**
     * Database rows loaded on the executor thread; each getLanguageData call replaces the
     * reference rather than appending to it.
     */
    List<LanguageMaster> languageMasters = new ArrayList<>();
    /**
     * Static and single-threaded, so database tasks from every SettingsActivity instance run one
     * at a time, in the order they were submitted.
     */
    private static final ExecutorService DB_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Applies myLocale to the application context's resources. On API 25 and above it only calls
     * setLocale on the current Configuration object and does not call updateConfiguration. On API
     * 24 and below it assigns the deprecated locale field and pushes the change with
     * updateConfiguration.
     */
    public static void changeLanguageType(Locale myLocale) {
        Resources res = App.appComponent.context().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        if (Build.VERSION.SDK_INT >24) {
            conf.setLocale(myLocale);
        } else {
            conf.locale = myLocale;
            res.updateConfiguration(conf, dm);
        }
    }


    /**
     * Stores the selected language, then reloads its strings. The loop uses the same index into
     * languages and languageMasters, so both lists must keep the order getLanguageData gave them.
     * If nothing has loaded yet (languageMasters is empty) or no row is selected, myLocale stays
     * null and the locale is left alone. saveLanguage still runs in that case, and the screen
     * still closes on success.
     */
    private void saveSettings(){

        Locale myLocale = null;
        if(languageMasters.size() > 0){
            for(int i =0; i <languages.size(); i++  ){
                if(languages.get(i).isSelected()){
                    // Case-insensitive name check: choosing a language other than the saved one
                    // resets both overlay-verified flags, while re-saving the same language keeps
                    // them.
                    if(!(App.appComponent.sharedPreferences().getSavedLanguage().equalsIgnoreCase(languages.get(i).getName()))){
                        App.appComponent.sharedPreferences().setMapOverLayVerified(false);
                        App.appComponent.sharedPreferences().setCovidOverLayVerified(false);
                    }

                    // The country is empty, so the Locale carries only the language id from the
                    // database row.
                    myLocale = new Locale(languageMasters.get(i).getLanguageId(),"");
                    App.appComponent.sharedPreferences().setSavedLocale(languageMasters.get(i).getLanguageId());
                    App.appComponent.sharedPreferences().setSavedLanguage(languages.get(i).getName());
                }
            }
        }

        if(myLocale != null) {
            changeLanguageType(myLocale);
        }

        // Navigation waits for the background string load. The observer is bound to this
        // activity's lifecycle, so LiveData does not deliver to it after the activity is
        // destroyed.
        saveLanguage().observe(this, response -> {
            if (response != null && response.length() > 0 && response.equalsIgnoreCase("success")) {

                Intent intent = new Intent(SettingsActivity.this, HomeActivityNew.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Runs on DB_EXECUTOR and reads the saved locale from preferences only when the task runs,
     * after saveSettings has stored the new id. Every key/value pair of every matching row is
     * registered with Restring under that row's language id. "success" is posted even when no rows
     * match, so callers cannot tell an empty load from a full one. postValue hands the result to
     * observers on the main thread.
     */
    public MutableLiveData<String> saveLanguage() {
        MutableLiveData<String> responseData = new MutableLiveData<String>();

        DB_EXECUTOR.execute(() -> {

            List<LanguageMaster> languageList = App.appComponent.appDatabase().LanguageMasterDao().getLanguageList(App.appComponent.sharedPreferences().getSavedLocale());
            if(languageList != null && languageList.size() > 0) {
                for (int i = 0; i < languageList.size(); i++) {
                    if (languageList.get(i).getLanguageList() != null && languageList.get(i).getLanguageList().size() > 0) {
                        for (int j = 0; j < languageList.get(i).getLanguageList().size(); j++) {
                            Restring.setString(languageList.get(i).getLanguageId(), languageList.get(i).getLanguageList().get(j).getKey(), languageList.get(i).getLanguageList().get(j).getValue());
                        }
                    }
                }
            }

            responseData.postValue("success");

        });

        return responseData;
    }


    /**
     * Loads all language rows off the main thread and builds one LangDto per row. A row is marked
     * selected when its name equals the saved language name; this check is case-sensitive, unlike
     * the one in saveSettings. Rows are appended to languages without clearing the list first, so
     * a second call would add a duplicate set; onCreate calls it once. "success" is posted even
     * when there are no rows, which leaves an empty list.
     */
    public MutableLiveData<String> getLanguageData() {
        MutableLiveData<String> responseData = new MutableLiveData<String>();

        DB_EXECUTOR.execute(() -> {
          languageMasters = App.appComponent.appDatabase().LanguageMasterDao().getLanguageList1();
          if(languageMasters.size() > 0)
          {
              for(int i =0; i <languageMasters.size(); i++){
                  LangDto langDto = new LangDto();
                  langDto.setName(languageMasters.get(i).getLanguageName());
                  langDto.setSelected(Objects.equals(App.appComponent.sharedPreferences().getSavedLanguage(), langDto.getName()) ? true : false);
                  languages.add(langDto);
              }
          }
                    responseData.postValue("success");
        });

        return responseData;
    }



    @Override
    public void setUpRootView() {

    }

    /**
     * Back opens HomeActivityNew and finishes this screen, rather than only finishing as the
     * default would.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(SettingsActivity.this, HomeActivityNew.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Logs an onCreate analytics event whose SettingsActivity parameter is the current time
        // formatted with Locale.US, so the digits do not depend on the active language.
        Bundle bundle = new Bundle();
        bundle.putString("SettingsActivity", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(Calendar.getInstance().getTime()));
        FirebaseAnalytics.getInstance(App.appComponent.context()).logEvent("onCreate", bundle);

        recyclerView = findViewById(R.id.language_tab);
        // The adapter is created only after the load posts success, so the list stays empty until
        // the database read finishes.
        getLanguageData().observe(this, response -> {
            if (response != null && response.length() > 0 && response.equalsIgnoreCase("success")) {
                adapter = new LanguageAdapter(languages);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(adapter);
            }
        });


        cancelButton = findViewById(R.id.cancel_button);
        saveButton = findViewById(R.id.save_button);

        ImageView help_icon = findViewById(R.id.iv_help);

        help_icon.setOnClickListener(view -> {
            Intent intent = new Intent(SettingsActivity.this, HelpActivity.class);
            intent.putExtra("type","language");
            startActivity(intent);
        });

        // Saving depends on languageMasters being loaded; a tap before the load completes stores
        // nothing.
        saveButton.setOnClickListener(v->{
            saveSettings();
        });

        cancelButton.setOnClickListener(v->{

            Intent intent = new Intent(SettingsActivity.this, HomeActivityNew.class);
            startActivity(intent);
            finish();
        });
    }

    /**
     * Renders each LangDto as a radio button and keeps at most one row selected. Each row has its
     * own RadioGroup, so no group can enforce a single choice across rows. The adapter does this
     * itself by clearing every LangDto flag and unchecking the last remembered button.
     */
    public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {
        private List<LangDto> languageList;
        /**
         * The button that is currently checked on screen, so a tap on another row can uncheck it
         * directly without a rebind.
         */
        private RadioButton selectedRadioButton;

        LanguageAdapter(List<LangDto> languageList) {
            this.languageList = languageList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_item_language, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return languageList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            // Text is set only when the name is non-empty. If a recycled holder gets an empty
            // name, it keeps its old text.
            if (languageList != null && languageList.get(position) != null && languageList.get(position).getName() != null && languageList.get(position).getName().length() > 0) {
                holder.radioButton.setText(languageList.get(position).getName());
            }
            // Clearing the group before setting the state removes any check left over from the row
            // this holder showed before.
            holder.radioGroup.clearCheck();
            if (languageList != null && languageList.get(position) != null && languageList.get(position).isSelected()) {
                selectedRadioButton = holder.radioButton;
                holder.radioButton.setChecked(true);
            } else {
                holder.radioButton.setChecked(false);
            }

            // The listener edits the outer languages list, which is the same object as
            // languageList, so the flag it sets is what saveSettings later reads. Example: with
            // three rows and row 0 saved, tapping row 2 sets the flags to false, false, true,
            // unchecks row 0's button and checks row 2's.
            holder.radioButton.setOnClickListener(v -> {

                for (int i = 0; i < languages.size(); i++) {
                    languages.get(i).setSelected(false);
                }
                languages.get(position).setSelected(true);

                if (selectedRadioButton != null && !v.equals(selectedRadioButton)) {
                    selectedRadioButton.setChecked(false);
                }

                selectedRadioButton = (RadioButton) v;
                holder.radioGroup.clearCheck();
                selectedRadioButton.setChecked(true);

            });
        }

        /**
         * Looks up the title text, the radio button and its group from settings_item_language.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView textView;
            RadioButton radioButton;
            RadioGroup radioGroup;

            ViewHolder(View v) {
                super(v);
                textView = v.findViewById(R.id.language_item_title1);
                radioButton = v.findViewById(R.id.rb1);
                radioGroup = v.findViewById(R.id.radioGroup);
            }
        }
    }

    /**
     * One list row: the language's display name and whether it is the chosen one. isSelected
     * returns a boxed Boolean; getLanguageData sets it to true or false for every row it builds,
     * so unboxing it in the adapter does not hit null for those rows.
     */
    public class LangDto {
        private String name;
        private Boolean selected;

        void setSelected(Boolean selected) {
            this.selected = selected;
        }

        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }

        Boolean isSelected() {
            return selected;
        }

    }

}

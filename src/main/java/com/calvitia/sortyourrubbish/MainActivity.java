/*
 * Home screen. It restores the saved city into a spinner, and each text change in the search box
 * queries SystemDAO for that city and fills a list. Tapping a row opens RubbishDetailActivity
 * using the rubbish id held in the row's tag. Picking a city saves it through Application, where
 * the search and the quiz read it, and for three cities it also changes the background and clears
 * the query. The floating button and a menu item open the quiz, and the menu also offers an about
 * dialog and a feedback mail.
 */
package com.calvitia.sortyourrubbish;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calvitia.sortyourrubbish.sqlite.RubbishVO;
import com.calvitia.sortyourrubbish.sqlite.SystemDAO;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import java.util.List;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";

    private CoordinatorLayout coordinatorLayout;

    private List<String> cityStringList;
    private ArrayAdapter<String> adapter;
    private Spinner spinner;
    /**
     * These are package-private and read by the anonymous listeners below through
     * MainActivity.this.
     */
    SearchView searchView;
    SystemDAO systemDAO;
    ListView rubbishList;
    FrameLayout rubbishListNoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Application.getInstance(this).init();
        this.systemDAO = SystemDAO.getInstance(this);

        getSharedPreferences("data", MODE_PRIVATE);

        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Starts analytics and crash reporting for the whole app.
        AppCenter.start(getApplication(), "<APP_CENTER_APP_SECRET>",
                Analytics.class, Crashes.class);

        searchView = findViewById(R.id.app_bar_search);
        searchView.setQueryHint(this.getResources().getString(R.string.search_view_hint));
        // Expanding the view keeps the search field open rather than collapsed into an icon.
        searchView.setIconified(false);
        searchView.onActionViewExpanded();
        rubbishList = findViewById(R.id.rubbish_list);
        rubbishListNoText = findViewById(R.id.rubbish_list_no_text);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent startIntent = new Intent(MainActivity.this, GameActivity.class);
                startActivity(startIntent);
            }
        });

        coordinatorLayout = findViewById(R.id.main_coordinator);

        searchView.setSubmitButtonEnabled(false);
        searchView.setFocusable(false);
        // The field is expanded but left without focus, so it does not grab input when the screen
        // opens.
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the default handling; results are already shown
                // as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if(!Common.isTextEmpty(newText)) {
                    MainActivity.this.rubbishList.setVisibility(View.VISIBLE);
                    MainActivity.this.rubbishListNoText.setVisibility(View.GONE);
                    String city = Application.getInstance(MainActivity.this).load("city");
                    List<RubbishVO> rubbishVOList = MainActivity.this.systemDAO.searchRubbishByKeyword(city, newText);
                    MainActivity.this.rubbishList.setAdapter(new RubbishListAdapter(rubbishVOList));
                    return true;
                } else {
                    MainActivity.this.rubbishList.setVisibility(View.GONE);
                    MainActivity.this.rubbishListNoText.setVisibility(View.VISIBLE);
                    return false;
                }
            }
        });

        rubbishList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                // RubbishListAdapter stores each row's rubbish id as an Integer tag;
                // RubbishDetailActivity reads it back from the "rubbish_id" extra.
                Intent intent = new Intent(MainActivity.this, RubbishDetailActivity.class)
                                        .putExtra("rubbish_id", ((Integer)itemView.getTag()).intValue());
                startActivity(intent);
            }
        });

        // The spinner starts on the saved city's row in the city list from SystemDAO; index 0 is
        // kept only when load returns null.
        this.cityStringList = SystemDAO.getInstance(this).getAllCity();
        String city = Application.getInstance(this).load("city");
        int index = 0;
        if(city != null) {
            index = this.cityStringList.indexOf(city);
        }
        adapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, this.cityStringList);
        spinner = findViewById(R.id.city_list_spinner);
        // 将可选内容与ArrayAdapter连接起来
        spinner.setAdapter(adapter);
        spinner.setSelection(index);

        // 添加事件Spinner事件监听
        spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            // Saves the picked city first so later searches use it. For the three listed cities,
            // setQuery("", true) clears the box, which fires onQueryTextChange with empty text and
            // hides results from the old city. Other names are saved without changing the
            // background or the query.
            @Override //选择item的选择点击监听事件
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                MainActivity.this.spinner.setSelection(position);
                String city = MainActivity.this.cityStringList.get(position);
                Application.getInstance(MainActivity.this).setup("city", city);
                switch(city) {
                    case "北京":
                        MainActivity.this.coordinatorLayout.setBackground(MainActivity.this.getDrawable(R.drawable.bg_beijing));
                        MainActivity.this.searchView.setQuery("", true);
                        break;
                    case "上海":
                        MainActivity.this.coordinatorLayout.setBackground(MainActivity.this.getDrawable(R.drawable.bg_shanghai));
                        MainActivity.this.searchView.setQuery("", true);
                        break;
                    case "杭州":
                        MainActivity.this.coordinatorLayout.setBackground(MainActivity.this.getDrawable(R.drawable.bg_hangzhou));
                        MainActivity.this.searchView.setQuery("", true);
                        break;
                }
            }
            // When nothing is selected, the spinner falls back to its first row.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // 未选中时候的处理
                MainActivity.this.spinner.setSelection(0);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_about) {
            String version = getVersion();
            String message = getString(R.string.about_message_1) + version + "\n" + getString(R.string.about_message_2);

            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(getString(R.string.about_title));
            dialog.setMessage(message);
            dialog.setCancelable(true);
            dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dialog.show();
            return true;
        }
        if (id == R.id.action_game) {
            Intent startIntent = new Intent(this, GameActivity.class);
            startActivity(startIntent);
            return true;
        }
        if (id == R.id.action_report) {
            Uri uri = Uri.parse("mailto:feedback@mail.example");
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT,"\"垃圾分类\"应用反馈");
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 获得当前版本号
     **/
    public String getVersion() {
        // Reads versionName from this package's PackageManager entry; any exception is printed and
        // gives "Unknown Version" instead.
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "Unknown Version";
        }
    }
}

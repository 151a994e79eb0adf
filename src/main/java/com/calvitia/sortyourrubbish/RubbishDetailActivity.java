/*
 * Shows one rubbish item looked up through SystemDAO by the "rubbish_id" extra that the main
 * screen's list sends. It fills name, category and description, colours the category by its name,
 * and puts a placeholder string in place of an empty description. The Up arrow closes the screen.
 */
package com.calvitia.sortyourrubbish;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.calvitia.sortyourrubbish.sqlite.RubbishVO;
import com.calvitia.sortyourrubbish.sqlite.SystemDAO;

public class RubbishDetailActivity extends AppCompatActivity {
    ImageView rubbishImage;
    TextView rubbishName;
    TextView rubbishCategory;
    TextView rubbishDescribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rubbish_detail);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        this.rubbishName = findViewById(R.id.rubbish_detail_name);
        this.rubbishCategory = findViewById(R.id.rubbish_detail_category);
        this.rubbishDescribe = findViewById(R.id.rubbish_detail_describe);

        Intent intent = getIntent();
        // When the extra is missing, -1 is passed to the lookup.
        int rubbishId = intent.getIntExtra("rubbish_id", -1);
        RubbishVO rubbishVO = SystemDAO.getInstance(this).getRubbishById(rubbishId);
        this.rubbishName.setText(rubbishVO.getName());
        this.rubbishCategory.setText(rubbishVO.getCategory());
        this.rubbishDescribe.setText(rubbishVO.getDescribe());
        // Colours follow the same groups as the list rows: the first name is blue, the second red,
        // three wet-waste names share green rgb(36, 163, 47), and two dry-waste names share brown
        // rgb(80, 39, 0). Any other category keeps the layout's colour.
        if("可回收垃圾".equals(this.rubbishCategory.getText())) {
            this.rubbishCategory.setTextColor(Color.BLUE);
        } else if("有害垃圾".equals(this.rubbishCategory.getText())) {
            this.rubbishCategory.setTextColor(Color.RED);
        } else if("湿垃圾".equals(this.rubbishCategory.getText())
                    || "厨余垃圾".equals(this.rubbishCategory.getText())
                    || "易腐垃圾".equals(this.rubbishCategory.getText())) {
            this.rubbishCategory.setTextColor(Color.rgb(36, 163, 47));
        } else if("干垃圾".equals(this.rubbishCategory.getText())
                || "其他垃圾".equals(this.rubbishCategory.getText())) {
            this.rubbishCategory.setTextColor(Color.rgb(80, 39, 0));
        }

        // This reads the TextView after setText, so an empty description from the database is
        // swapped for the rubbish_detail_no_describe string.
        if(this.rubbishDescribe.getText().toString().equals("")) {
            this.rubbishDescribe.setText(this.getString(R.string.rubbish_detail_no_describe));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Up closes this screen and returns to the list it was opened from.
        if (menuItem.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return false;
    }


}

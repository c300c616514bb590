/*
 * Shows the activity_test_aty layout and nothing else, with no data loading or listeners.
 */
package hlhj.fhp.supreme.activitys

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import hlhj.fhp.supreme.R

class TestAty : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_aty)
    }
}

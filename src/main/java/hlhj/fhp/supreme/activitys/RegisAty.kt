/*
 * Lets the user pick a registration path: the student button opens student registration with extra
 * "et" set to "1", and the teacher button opens teacher registration with no extras.
 */
package hlhj.fhp.supreme.activitys

import android.content.Intent

import hlhj.fhp.supreme.BaseAty
import hlhj.fhp.supreme.R

import kotlinx.android.synthetic.main.activity_regis_aty.*

class RegisAty : BaseAty() {
    override fun getContentId(): Int {
       return  R.layout.activity_regis_aty
    }

    override fun initListener() {
        btStudent.setOnClickListener {
            startActivity(Intent(this,RegisStudentAty::class.java).putExtra("et", "1"))
        }
        btTeacher.setOnClickListener {
            startActivity(Intent(this,RegisTeacherAty::class.java))
        }
    }

}

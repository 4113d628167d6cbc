/*
 * Reads and changes UserNewsBean rows for the logged-in user, filtering each query by the userid
 * of the LoginInfoBean taken once in the constructor.
 */
package com.lornebex.client.database;

import android.content.Context;

import com.lornebex.client.bean.LoginInfoBean;
import com.lornebex.client.dbbean.UserNewsBean;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class UserNewsDb {

    private FinalDb db;
    
    private LoginInfoBean loginInfo;
    
    private Context context;
    
    public UserNewsDb(Context context){
    	this.context = context;
    	loginInfo = LoginInfoBean.getInstance(this.context);
    	db = FinalDb.create(this.context);
    }
    
    public void markAllChecked() {
    	// Does nothing when there is no login info or the user id is negative.
    	if(loginInfo != null && loginInfo.getUserid() >= 0)
    		db.updateAll(new UserNewsBean(), "haveChecked=1 WHERE userId="+loginInfo.getUserid());
    }
    
    public void deleteNews(UserNewsBean news) {
    	db.delete(news);
    }
    
    public List<UserNewsBean> findNews(){
       // Unchecked news (haveChecked 0) comes first, and within each group the newest id comes
       // first.
       return db.findAllByWhere(UserNewsBean.class,"userId="+loginInfo.getUserid(),"haveChecked asc,id desc");
    }
    
    public void deleteAllNews() {
    	db.deleteByWhere(UserNewsBean.class, "userId="+loginInfo.getUserid());
    }
    
    public int countUnchecked() {
    	List<UserNewsBean> list = null;
    	try {
    		// A failed query is logged, and the count is then zero.
    		list = db.findAllByWhere(UserNewsBean.class,"haveChecked=0 and userId="+loginInfo.getUserid());
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return list != null && list.size() > 0 ? list.size() : 0;
    }
}

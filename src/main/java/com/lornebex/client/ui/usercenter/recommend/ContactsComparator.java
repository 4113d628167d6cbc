/*
 * Orders contacts first by binding state, then by name using case-sensitive String ordering.
 */
package com.lornebex.client.ui.usercenter.recommend;

import com.lornebex.client.dbbean.ContactsBean;

import java.util.Comparator;

class ContactsComparator implements Comparator {
    final BindingPhoneActivity activity;

    ContactsComparator(BindingPhoneActivity activity) {
        this.activity = activity;
    }

    public int compareContacts(ContactsBean contactsBean, ContactsBean contactsBean2) {
        // States are compared as decimal strings. For single digits this matches numeric order, so
        // 0 comes before 1 and 1 before 2, and equal states fall through to the name comparison.
        int result = ("" + contactsBean.getIsBinding()).compareTo("" + contactsBean2.getIsBinding());
        return result == 0 ? contactsBean.getName().compareTo(contactsBean2.getName()) : result;
    }

    public int compare(Object lhs, Object rhs) {
        return compareContacts((ContactsBean) lhs, (ContactsBean) rhs);
    }
}

/*
 * Interface with no methods, implemented by MailServiceImpl.
 */
package com.minotia.deportes.android.common.dataservice;

public interface MailService {
}

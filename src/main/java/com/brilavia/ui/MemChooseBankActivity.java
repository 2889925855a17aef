/*
 * Lets the user pick a bank from a credit or debit list and returns the choice to the calling
 * activity. Each button loads the matching FusionField name array into the list and sets flag,
 * which tells the click handler which name and id arrays to index. A list click, or two back
 * presses close together, puts bankName and bankId into an Intent, sets it as the result with code
 * 0, and finishes.
 */
package com.brilavia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.brilavia.tools.FusionField;

public class MemChooseBankActivity extends Activity implements View.OnClickListener {

	private Button creditButton;
	private Button debitButton;
	private ListView bankListView;
	BankNameAdapter adapter;
	/**
	 * true selects the credit arrays and false the debit arrays; it starts as credit before any
	 * button is pressed.
	 */
	boolean flag=true;
	/**
	 * Stays empty until an item is clicked, so leaving with the back key can return empty strings.
	 */
	String bankName="";
	String bankId="";
	/**
	 * Time in milliseconds of the last back press that showed the reminder.
	 */
	private long exitTime=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mem_choose_bank_activity);
		init();
	}

	private void init() {
		creditButton = (Button) findViewById(R.id.mem_credit);
		creditButton.setOnClickListener(this);

		debitButton = (Button) findViewById(R.id.mem_debit);
		debitButton.setOnClickListener(this);

		bankListView = (ListView) findViewById(R.id.mem_bank_list);
		bankListView.setOnItemClickListener(itemClickListene);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mem_credit://信用卡
			
	        towardToCredit();
	        flag=true;
			break;
		case R.id.mem_debit://借记卡
			
			towardToDebit();
			flag=false;
			break;

		default:
			break;
		}
	}

	private void towardToDebit() {
		if (FusionField.mDebitBankNames != null) {
			adapter = new BankNameAdapter(this, FusionField.mDebitBankNames);
			bankListView.setAdapter(adapter);
		}
	}

	private void towardToCredit() {
		if (FusionField.mCreditBankNames != null) {
			adapter = new BankNameAdapter(this, FusionField.mCreditBankNames);
			bankListView.setAdapter(adapter);
		}
	}
	
	private AdapterView.OnItemClickListener itemClickListene=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// A position equal to the array length, one past the last name, maps to a fixed
			// out-of-range bank with id "ABHC". Other positions index the name and id arrays
			// together, so both must have the same order and length. A null array leaves the
			// previous values.
			if(flag){//信用卡
				if (FusionField.mCreditBankNames!= null) 
					if(position==FusionField.mCreditBankNames.length){
						bankName="不在受理范围内的银行";
						bankId="ABHC";
					}
					else{
						bankName=FusionField.mCreditBankNames[position];
						bankId=FusionField.mCreditBankIds[position];
					}
			}else{//借记卡
				if (FusionField.mDebitBankNames != null) {
					if(position==FusionField.mDebitBankNames.length){
						bankName="不在受理范围内的银行";
						bankId="ABHC";
					}else{
						bankName=FusionField.mDebitBankNames[position];
						bankId=FusionField.mDebitBankIds[position];
					}
				}
			}	
			Intent intent=new Intent(MemChooseBankActivity.this,TestDemoActivity.class);
			intent.putExtra("bankName", bankName);
			intent.putExtra("bankId", bankId);
			setResult(0, intent);			
			MemChooseBankActivity.this.finish();	
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: a press at t shows the toast and records t. A press at t+1500 returns the
			// current choice, while one at t+2500 shows the toast again. The key is always
			// consumed.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(MemChooseBankActivity.this, "请选择银行",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				Intent intent=new Intent(MemChooseBankActivity.this,TestDemoActivity.class);
				intent.putExtra("bankName", bankName);
				intent.putExtra("bankId", bankId);
				setResult(0, intent);			
				MemChooseBankActivity.this.finish();				
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	
}

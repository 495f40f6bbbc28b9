/*
 * Shows a borderless splash image centred on the screen, drawn with a black frame and the license
 * owner and expiry text laid over it. The window closes either on the first mouse press or when a
 * background thread wakes after a fixed 5000 ms and hands the close back to the Swing event
 * thread. The license text is read from LicensePreference on each repaint, so it reflects the
 * values held there at paint time.
 */
package com.zalrovan.witangostudio.control;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.configuration.LicensePreference;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JWindow;
import javax.swing.SwingUtilities;

public class SplashWindow extends JWindow 
{
	private Image splashImage;

	public SplashWindow(Image image, Frame parent, int waitSeconds)
	{
		super(parent);
		
		splashImage = image;
		
		// The window takes the image's own size, so the image must already be loaded. For example,
		// a 400x380 image on a 1920x1080 screen is placed at (760, 350).
		setSize(splashImage.getWidth(null),splashImage.getHeight(null));

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		Rectangle r = getBounds();
		
		setLocation((screenSize.width-r.width)/2, (screenSize.height-r.height)/2);
	
		setFont(new Font("Dialog", Font.PLAIN, 11));
		
		setVisible(true);
				
		addMouseListener(new MouseAdapter() 
		{
			@Override
			public void mousePressed(MouseEvent e) 
			{
				setVisible(false);
				dispose();
			}
		});
		
		Runnable waitRunner = new Runnable() 
		{
			@Override
			public void run() 
			{
				setVisible(false);
				dispose();
			}
		};

		// The sleep runs off the event thread so the UI stays responsive, and invokeAndWait runs
		// the close on the event thread; a mouse press may already have disposed the window by
		// then.
		Runnable waitThread = new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
					Thread.sleep(5000);
					SwingUtilities.invokeAndWait(waitRunner);
				}
				catch(Exception e) 
				{
					e.printStackTrace();
				}
			}
		};
		
		setVisible(true);
		
		Thread n = new Thread(waitThread, "SplashThread");
		
		n.start();
	}
	
	@Override
	public void paint(Graphics g)
	{
		if(splashImage != null)
		{
			Color prev = g.getColor();
			
			// Draw a simple frame on the border of the image.
			//
			g.setColor(Color.BLACK);
			// Width and height minus one keep the rectangle inside the window; the image is then
			// drawn one pixel in on every side, e.g. 398x378 inside a 400x380 window.
			g.drawRect(0,0,getWidth()-1,getHeight()-1);
			
			// Draw the image.
			//
			g.drawImage(splashImage,1,1,getWidth()-2,getHeight()-2,this);
			
			// Restore the previous color.
			//
			g.setColor(prev);
		
			// Draw the license info.
			//
			String licensedToText = LicensePreference.getLicenseOwner();
			String expiryDateText = LicensePreference.getExpiryDay() +"";
			int nNumExpiryDays = (int)LicensePreference.getExpiryDay();
			String displayDays;
			
			int licensedToXp = 28;
			int licensedToYp = 320;
			int expiryDateXp = 28;
			int expiryDateYp = 341;
			
			displayDays = ZalrovanStudioApplication.getString("Licensedto")+" "+licensedToText;
			g.drawString(displayDays,licensedToXp,licensedToYp);
			
			// A day count of zero is shown as a full license; any other value is shown as a trial
			// with that count, e.g. 12 gives the trial text followed by "12 days".
			if(nNumExpiryDays == 0)
			{
				displayDays = ZalrovanStudioApplication.getString("LicenseValid");
				g.drawString(displayDays,expiryDateXp,expiryDateYp);
			}// end if
			else
			{
				displayDays = ZalrovanStudioApplication.getString("TrialLicense");
				displayDays += " "+ZalrovanStudioApplication.getString("Expiresin")+" "+expiryDateText+" days";
				g.drawString(displayDays,expiryDateXp,expiryDateYp);
			}// end else
			
			g.drawString(ZalrovanStudioApplication.getString("Copyright"),28,362);
		}// end if
	}// end paint(Graphics)
}

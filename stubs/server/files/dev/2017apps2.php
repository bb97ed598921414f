<?xml version="1.0" encoding="utf-8"?>
<apps>
	<app>
		<appname>Kitchen Timer</appname>
		<appurl>market://details?id=com.example.kitchentimer</appurl>
		<iconurl>http://app-maker.example/dev/images/timer.png</iconurl>
		<special>http://app-maker.example/dev/images/new.png</special>
	</app>
	<app>
		<appname>Spice Guide</appname>
		<appurl>market://details?id=com.example.spiceguide</appurl>
		<iconurl>http://app-maker.example/dev/images/spice.png</iconurl>
		<special>http://app-maker.example/dev/images/missing.png</special>
	</app>
	<app>
		<appname>Festival Sweets</appname>
		<appurl>market://details?id=com.example.festivalsweets</appurl>
		<iconurl>http://app-maker.example/dev/images/sweets.png</iconurl>
	</app>
</apps>
